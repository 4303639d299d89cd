/*
 * Binds each annotated view field of CustomTypoActivity to the view with the matching id, and
 * clears those fields again in unbind. findRequiredViewAsType looks up the id under source and
 * casts the view to the given class. The quoted field name appears in the exception raised when
 * the view is missing or has another type. Because the lookups run in the constructor, the
 * activity's content view has to be set before binding, and every id listed must exist in that
 * layout.
 */
package com.teldanix.demofontt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.view.ExpandableLayout;
import com.ktmt.huy.switchbutton.SwitchButton;

public class CustomTypoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is null after unbind, which marks the bindings as
   * cleared.
   */
  private CustomTypoActivity target;

  @UiThread
  public CustomTypoActivity_ViewBinding(CustomTypoActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomTypoActivity_ViewBinding(CustomTypoActivity target, View source) {
    // The target is stored so that unbind can later null out the same fields.
    this.target = target;

    // Each lookup fails fast, naming the field, if the id is absent or the view is the wrong type,
    // so one layout change breaks binding at construction rather than later.
    target.tv_alignment = Utils.findRequiredViewAsType(source, R.id.tv_alignment, "field 'tv_alignment'", TextView.class);
    target.switchFitSize = Utils.findRequiredViewAsType(source, R.id.switch_fitsize, "field 'switchFitSize'", SwitchButton.class);
    target.switchRoundBorder = Utils.findRequiredViewAsType(source, R.id.switch_roundborder, "field 'switchRoundBorder'", SwitchButton.class);
    target.switchMultiFont = Utils.findRequiredViewAsType(source, R.id.switch_multifont, "field 'switchMultiFont'", SwitchButton.class);
    target.expandRoundBorder = Utils.findRequiredViewAsType(source, R.id.expand_roundborder, "field 'expandRoundBorder'", ExpandableLayout.class);
    target.expandMultiFont = Utils.findRequiredViewAsType(source, R.id.expand_multifont, "field 'expandMultiFont'", ExpandableLayout.class);
    target.expandSingleFont = Utils.findRequiredViewAsType(source, R.id.expand_singlefont, "field 'expandSingleFont'", ExpandableLayout.class);
    target.sbPadding = Utils.findRequiredViewAsType(source, R.id.sb_padding, "field 'sbPadding'", SeekBar.class);
    target.tvPadding = Utils.findRequiredViewAsType(source, R.id.tv_padding_num, "field 'tvPadding'", TextView.class);
    target.sbSizeBorder = Utils.findRequiredViewAsType(source, R.id.sb_size_border, "field 'sbSizeBorder'", SeekBar.class);
    target.tvSizeBorder = Utils.findRequiredViewAsType(source, R.id.tv_borderwidth_num, "field 'tvSizeBorder'", TextView.class);
    target.cardColorBorder = Utils.findRequiredViewAsType(source, R.id.card_color_border, "field 'cardColorBorder'", CardView.class);
    target.rvFont = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rvFont'", RecyclerView.class);
    target.layoutFont = Utils.findRequiredViewAsType(source, R.id.layout_font, "field 'layoutFont'", RelativeLayout.class);
    target.tvFont0 = Utils.findRequiredViewAsType(source, R.id.tv_font_0, "field 'tvFont0'", TextView.class);
    target.tvFont1 = Utils.findRequiredViewAsType(source, R.id.tv_font_1, "field 'tvFont1'", TextView.class);
    target.tvFont2 = Utils.findRequiredViewAsType(source, R.id.tv_font_2, "field 'tvFont2'", TextView.class);
    target.tvFont3 = Utils.findRequiredViewAsType(source, R.id.tv_font_3, "field 'tvFont3'", TextView.class);
    target.tvFont4 = Utils.findRequiredViewAsType(source, R.id.tv_font_4, "field 'tvFont4'", TextView.class);
    target.tvFont5 = Utils.findRequiredViewAsType(source, R.id.tv_font_5, "field 'tvFont5'", TextView.class);
    target.tvFont6 = Utils.findRequiredViewAsType(source, R.id.tv_font_6, "field 'tvFont6'", TextView.class);
    target.tvFont7 = Utils.findRequiredViewAsType(source, R.id.tv_font_7, "field 'tvFont7'", TextView.class);
    target.tvFont8 = Utils.findRequiredViewAsType(source, R.id.tv_font_8, "field 'tvFont8'", TextView.class);
    target.tvSingleFont = Utils.findRequiredViewAsType(source, R.id.tv_single_font, "field 'tvSingleFont'", TextView.class);
    target.switchHeader = Utils.findRequiredViewAsType(source, R.id.switch_header, "field 'switchHeader'", SwitchButton.class);
    target.expandHeader = Utils.findRequiredViewAsType(source, R.id.expand_header, "field 'expandHeader'", ExpandableLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.ivFooter = Utils.findRequiredViewAsType(source, R.id.iv_footer, "field 'ivFooter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first, so a second call to unbind throws instead of clearing
    // twice; @CallSuper requires any override to call this method.
    CustomTypoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the activity no longer holds references to its views
    // after unbinding.
    target.tv_alignment = null;
    target.switchFitSize = null;
    target.switchRoundBorder = null;
    target.switchMultiFont = null;
    target.expandRoundBorder = null;
    target.expandMultiFont = null;
    target.expandSingleFont = null;
    target.sbPadding = null;
    target.tvPadding = null;
    target.sbSizeBorder = null;
    target.tvSizeBorder = null;
    target.cardColorBorder = null;
    target.rvFont = null;
    target.layoutFont = null;
    target.tvFont0 = null;
    target.tvFont1 = null;
    target.tvFont2 = null;
    target.tvFont3 = null;
    target.tvFont4 = null;
    target.tvFont5 = null;
    target.tvFont6 = null;
    target.tvFont7 = null;
    target.tvFont8 = null;
    target.tvSingleFont = null;
    target.switchHeader = null;
    target.expandHeader = null;
    target.ivHeader = null;
    target.ivFooter = null;
  }
}
