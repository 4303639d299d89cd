/*
 * Connects each @BindView field of TextEditFragment to its view in the inflated layout and clears
 * them again. ButterKnife.bind creates it, the constructor looks up every view by id and type, and
 * unbind sets every field back to null. Each instance serves one target and can be unbound only
 * once.
 */
package com.teldanix.demofontt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.view.RoundImageView;

public class TextEditFragment_ViewBinding implements Unbinder {
  private TextEditFragment target;

  /**
   * Each lookup throws if the id is missing from the source view or the view is not of the stated
   * class; the quoted field name is used in that error message.
   */
  @UiThread
  public TextEditFragment_ViewBinding(TextEditFragment target, View source) {
    this.target = target;

    target.recycler_view_font = Utils.findRequiredViewAsType(source, R.id.recycler_view_font, "field 'recycler_view_font'", RecyclerView.class);
    target.recycler_view_color = Utils.findRequiredViewAsType(source, R.id.recycler_view_color, "field 'recycler_view_color'", RecyclerView.class);
    target.tv_current_font = Utils.findRequiredViewAsType(source, R.id.tv_current_font, "field 'tv_current_font'", TextView.class);
    target.iv_current_color = Utils.findRequiredViewAsType(source, R.id.iv_current_color, "field 'iv_current_color'", RoundImageView.class);
    target.iv_current_background = Utils.findRequiredViewAsType(source, R.id.iv_current_background, "field 'iv_current_background'", RoundImageView.class);
    target.layout_font = Utils.findRequiredViewAsType(source, R.id.layout_font, "field 'layout_font'", RelativeLayout.class);
    target.layout_color = Utils.findRequiredViewAsType(source, R.id.layout_color, "field 'layout_color'", RelativeLayout.class);
    target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", RelativeLayout.class);
    target.iv_font_close = Utils.findRequiredViewAsType(source, R.id.iv_font_close, "field 'iv_font_close'", ImageView.class);
    target.iv_font_ok = Utils.findRequiredViewAsType(source, R.id.iv_font_ok, "field 'iv_font_ok'", ImageView.class);
    target.iv_color_close = Utils.findRequiredViewAsType(source, R.id.iv_color_close, "field 'iv_color_close'", ImageView.class);
    target.iv_color_ok = Utils.findRequiredViewAsType(source, R.id.iv_color_ok, "field 'iv_color_ok'", ImageView.class);
    target.tv_textsize = Utils.findRequiredViewAsType(source, R.id.tv_textsize, "field 'tv_textsize'", TextView.class);
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    target.iv_align = Utils.findRequiredViewAsType(source, R.id.iv_align, "field 'iv_align'", ImageView.class);
    target.iv_size_increase = Utils.findRequiredViewAsType(source, R.id.iv_size_increase, "field 'iv_size_increase'", ImageView.class);
    target.iv_size_reduce = Utils.findRequiredViewAsType(source, R.id.iv_size_reduce, "field 'iv_size_reduce'", ImageView.class);
    target.seekbar_opacity = Utils.findRequiredViewAsType(source, R.id.seekbar_opacity, "field 'seekbar_opacity'", SeekBar.class);
    target.seekbar_space_multi = Utils.findRequiredViewAsType(source, R.id.seekbar_space_multi, "field 'seekbar_space_multi'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEditFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding is cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

    // After this, every bound view field on the fragment is null, so any handler that reads them
    // after unbind would throw.
    target.recycler_view_font = null;
    target.recycler_view_color = null;
    target.tv_current_font = null;
    target.iv_current_color = null;
    target.iv_current_background = null;
    target.layout_font = null;
    target.layout_color = null;
    target.layout_root = null;
    target.iv_font_close = null;
    target.iv_font_ok = null;
    target.iv_color_close = null;
    target.iv_color_ok = null;
    target.tv_textsize = null;
    target.ivHide = null;
    target.iv_align = null;
    target.iv_size_increase = null;
    target.iv_size_reduce = null;
    target.seekbar_opacity = null;
    target.seekbar_space_multi = null;
  }
}
