/*
 * Binds four views of a BGOnlineActivity (title, back image, pager and tab strip) by resource id
 * and clears them on unbind. The one-argument constructor searches the activity's whole window, so
 * it must run after the layout is set. unbind may be called only once per instance.
 */
package com.teldanix.demofontt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;
import com.astuetz.PagerSlidingTabStrip;

public class BGOnlineActivity_ViewBinding implements Unbinder {
  private BGOnlineActivity target;

  @UiThread
  public BGOnlineActivity_ViewBinding(BGOnlineActivity target) {
    // Uses the window's decor view as the search root so any id in the content layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BGOnlineActivity_ViewBinding(BGOnlineActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing or the view is not of the given class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BGOnlineActivity target = this.target;
    // The first unbind drops the target, so any later call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.viewPager = null;
    target.pagerSlidingTabStrip = null;
  }
}
