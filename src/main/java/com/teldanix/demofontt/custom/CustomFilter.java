/*
 * Shows a horizontal strip of 18 named photo filters inside a slide-up panel and reports which one
 * the user taps. The constructor looks up the panel's views in the given activity, attaches the
 * close-button handler and then fills and attaches the list, so the activity's layout must already
 * contain those views. A tap marks the item as selected in FilterAdapter, stores its index and
 * passes the same index to the registered OnCustomFilterListener. show and hide slide the panel in
 * and out on the UI thread.
 */
package com.teldanix.demofontt.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.FilterInfo;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomFilter{
    private RecyclerView rv_filter;
    private FilterAdapter filterAdapter;
    private List<FilterInfo> filterArray = new ArrayList<>();
    private ImageView iv_hide_custom_filter;
    private FrameLayout _rootView;
    private int pos = 0;
    private OnCustomFilterListener listener;
    private Activity activity;
    /**
     * The order matters: bindView must run first because setListener and initRecyclerViewFilter
     * both use the views it looks up.
     */
    public CustomFilter(Activity activity) {
        this.activity = activity;
        bindView();
        setListener();
        initRecyclerViewFilter();
    }
    public interface OnCustomFilterListener{
        /**
         * The position is the index in filterArray, so 0 is "Normal" and 3 is "Hudson".
         */
        void onFilterPosition(int position);
    }
    /**
     * Can be set after construction; taps that happen while no listener is set still update the
     * highlight but notify no one.
     */
    public void setListener(OnCustomFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Entries are appended, and list order is the position handed to listeners; this runs once,
     * from the constructor, and running it again would add every filter a second time.
     */
    private void initFilterArray() {
        filterArray.add(new FilterInfo("Normal", R.mipmap.filter01));
        filterArray.add(new FilterInfo("Amaro", R.mipmap.filter02));
        filterArray.add(new FilterInfo("Rise", R.mipmap.filter03));
        filterArray.add(new FilterInfo("Hudson", R.mipmap.filter04));
        filterArray.add(new FilterInfo("Xproii", R.mipmap.filter05));
        filterArray.add(new FilterInfo("Sierra", R.mipmap.filter06));
        filterArray.add(new FilterInfo("Lomofi", R.mipmap.filter07));
        filterArray.add(new FilterInfo("Earlybird", R.mipmap.filter08));
        filterArray.add(new FilterInfo("Sutro", R.mipmap.filter09));
        filterArray.add(new FilterInfo("Toaster", R.mipmap.filter10));
        filterArray.add(new FilterInfo("Brannan", R.mipmap.filter11));
        filterArray.add(new FilterInfo("Inkwell", R.mipmap.filter12));
        filterArray.add(new FilterInfo("Walden", R.mipmap.filter13));
        filterArray.add(new FilterInfo("Hefe", R.mipmap.filter14));
        filterArray.add(new FilterInfo("Velencia", R.mipmap.filter15));
        filterArray.add(new FilterInfo("Nashville", R.mipmap.filter16));
        filterArray.add(new FilterInfo("1977", R.mipmap.filter17));
        filterArray.add(new FilterInfo("Lordkel", R.mipmap.filter18));
    }

    private void initRecyclerViewFilter(){
        initFilterArray();
        // A horizontal, non-reversed layout, so the filters scroll left to right in list order.
        rv_filter.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        filterAdapter = new FilterAdapter(filterArray);
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter receives the new selected index and is then fully redrawn, so the
                // old item loses its highlight and the new one gains it.
                filterAdapter.setPosition(position);
                filterAdapter.notifyDataSetChanged();
                pos = position;
                if (listener != null) {
                    listener.onFilterPosition(position);
                }
            }
        });
        rv_filter.setAdapter(filterAdapter);
    }
    private void setListener(){
        // UtilTouch registers the handler on the close icon; any touch it passes on hides the
        // panel.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_hide_custom_filter, (v, event) -> hide());
    }
    private void bindView() {
        _rootView = activity.findViewById(R.id.rootview_custom_filter);
        rv_filter = activity.findViewById(R.id.rv_filter);
        iv_hide_custom_filter = activity.findViewById(R.id.iv_hide_custom_filter);
    }
    private Context getContext(){
        // The application context, not the activity, is used to build the layout manager.
        return activity.getApplicationContext();
    }
    public void show(){
        // Runs only when the panel is not already visible, so repeated calls do not restart the
        // slide-up animation.
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToUp(_rootView);
                    // Raises the panel above its sibling views so it is drawn on top of them.
                    _rootView.bringToFront();
                }
            });
        }
    }
    public void hide(){
        // Unlike show, there is no visibility check, so the slide-down animation runs even when
        // the panel is already hidden.
        if (_rootView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToDown(_rootView,null);
                }
            });
        }
    }
}
