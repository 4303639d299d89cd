/*
 * Fills GridActivity's five bound view fields by finding each id under a root view, by default the
 * window's decor view, and checking that it has the field's type. unbind nulls those fields and
 * drops the activity reference, so a second unbind is rejected.
 */
package com.teldanix.demofontt.activity.collage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;
import com.xiaopo.flying.sticker.StickerView;

public class GridActivity_ViewBinding implements Unbinder {
  private GridActivity target;

  @UiThread
  public GridActivity_ViewBinding(GridActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GridActivity_ViewBinding(GridActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.frame_center = Utils.findRequiredViewAsType(source, R.id.frame_center, "field 'frame_center'", FrameLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridActivity target = this.target;
    // A cleared target means unbind already ran, so a repeated call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame_center = null;
    target.layout_bottom = null;
    target.toolbar = null;
    target.stickerView = null;
    target.rvMenu = null;
  }
}
