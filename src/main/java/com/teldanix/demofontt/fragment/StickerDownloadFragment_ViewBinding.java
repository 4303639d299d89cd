/*
 * Binds the fragment's two RecyclerViews and its status view from the inflated layout by id, and
 * clears those fields again on unbind.
 */
package com.teldanix.demofontt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.statusview.ConnectionStatusView;

public class StickerDownloadFragment_ViewBinding implements Unbinder {
  private StickerDownloadFragment target;

  @UiThread
  public StickerDownloadFragment_ViewBinding(StickerDownloadFragment target, View source) {
    this.target = target;

    target.recycler_package = Utils.findRequiredViewAsType(source, R.id.recycler_package, "field 'recycler_package'", RecyclerView.class);
    target.recycler_sticker = Utils.findRequiredViewAsType(source, R.id.recycler_sticker, "field 'recycler_sticker'", RecyclerView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", ConnectionStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerDownloadFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_package = null;
    target.recycler_sticker = null;
    target.statusView = null;
  }
}
