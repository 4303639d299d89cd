/*
 * Connects FragmentPageTwo's four @BindView fields to views in its layout. The constructor looks
 * up each id in the source view and casts it to the field's type. unbind nulls them again once and
 * then refuses further calls.
 */
package com.teldanix.demofontt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.statusview.ConnectionStatusView;

public class FragmentPageTwo_ViewBinding implements Unbinder {
  private FragmentPageTwo target;

  @UiThread
  public FragmentPageTwo_ViewBinding(FragmentPageTwo target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // quoted field in its message.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", ConnectionStatusView.class);
    target.grid_image = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'grid_image'", GridView.class);
    target.grid_package = Utils.findRequiredViewAsType(source, R.id.grid_package, "field 'grid_package'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields means a repeated unbind call throws IllegalStateException
    // instead of running twice.
    FragmentPageTwo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.statusView = null;
    target.grid_image = null;
    target.grid_package = null;
  }
}
