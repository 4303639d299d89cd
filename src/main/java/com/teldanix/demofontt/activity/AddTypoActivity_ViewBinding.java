/*
 * Looks up six views of an AddTypoActivity by resource id, stores them in the activity's fields,
 * and clears those fields again on unbind. The two-argument constructor does every lookup, and the
 * one-argument form searches the whole window, so the activity's layout must already be set. An
 * instance holds one target until unbind, which may run only once.
 */
package com.teldanix.demofontt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;
import com.xiaopo.flying.sticker.StickerView;

public class AddTypoActivity_ViewBinding implements Unbinder {
  private AddTypoActivity target;

  @UiThread
  public AddTypoActivity_ViewBinding(AddTypoActivity target) {
    // The decor view is the root above whatever setContentView installed, so every id in the
    // activity's layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTypoActivity_ViewBinding(AddTypoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type, so a layout change shows up at bind time rather than as a later null.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_center, "field 'frameLayout'", FrameLayout.class);
    target.sb_blur_image = Utils.findRequiredViewAsType(source, R.id.sb_blur_image, "field 'sb_blur_image'", SeekBar.class);
    target.layout_blur = Utils.findRequiredViewAsType(source, R.id.layout_blur, "field 'layout_blur'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTypoActivity target = this.target;
    // A second unbind fails here because the target reference was already dropped by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.stickerView = null;
    target.rvMenu = null;
    target.frameLayout = null;
    target.sb_blur_image = null;
    target.layout_blur = null;
  }
}
