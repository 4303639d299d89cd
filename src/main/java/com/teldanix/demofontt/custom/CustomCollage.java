/*
 * Binds a bottom panel from the activity's layout holding two horizontal lists: layout-template
 * icons for the current photo count, and eight fixed width:height ratios. The constructor binds
 * the views, fills the ratio list and wires the hide control; init must follow with the collage
 * before the template list has an adapter. Picking a template passes its index to the activity's
 * setNumberStyle, and picking a ratio stores it in GridPresenter. Both then go through rebuild,
 * which has the activity regenerate the collage and slides this panel back up. The activity and
 * the views are held for the panel's lifetime, while init or setCollageView replaces the collage
 * reference.
 */
package com.teldanix.demofontt.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.utils.AnimationUtils;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.collage.GridActivity;
import com.teldanix.demofontt.activity.collage.GridPresenter;
import com.teldanix.demofontt.collage.CollageView;
import com.teldanix.demofontt.model.RatioImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage panel: the templates for the photo count and the aspect ratios. A pick rebuilds
 * the collage and keeps the panel open.
 */
public class CustomCollage {
    /** [photo count - 1] = the icons of CollageView.TEMPLATES, in the same order. */
    private static final int[][] ICONS = {
            {R.drawable.collage_1_1, R.drawable.collage_1_2, R.drawable.collage_1_3},
            {R.drawable.collage_2_1, R.drawable.collage_2_2, R.drawable.collage_2_3, R.drawable.collage_2_4},
            {R.drawable.collage_3_1, R.drawable.collage_3_2, R.drawable.collage_3_3, R.drawable.collage_3_4, R.drawable.collage_3_5},
            {R.drawable.collage_4_1, R.drawable.collage_4_2, R.drawable.collage_4_3, R.drawable.collage_4_4, R.drawable.collage_4_5},
            {R.drawable.collage_5_1, R.drawable.collage_5_2, R.drawable.collage_5_3, R.drawable.collage_5_4},
            {R.drawable.collage_6_1, R.drawable.collage_6_2, R.drawable.collage_6_3, R.drawable.collage_6_4},
            {R.drawable.collage_7_1, R.drawable.collage_7_2, R.drawable.collage_7_3},
            {R.drawable.collage_8_1, R.drawable.collage_8_2, R.drawable.collage_8_3},
            {R.drawable.collage_9_1, R.drawable.collage_9_2, R.drawable.collage_9_3}
    };

    private final GridActivity gridActivity;
    private FrameLayout _rootView;
    private RecyclerView rvTemplate;
    private RecyclerView rvRatio;
    private View tvHide;
    /**
     * Null until init runs; each init call makes a new adapter so the icons match the latest photo
     * count.
     */
    private IconAdapter iconAdapter;
    private RatioAdapter ratioAdapter;
    private CollageView mCollageView;

    public CustomCollage(GridActivity gridActivity) {
        this.gridActivity = gridActivity;
        bindView();
        setupRatioAdapter();
        // Touching the hide view slides the panel down but keeps it bound, so a later show brings
        // the same lists back.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tvHide, (v, event) -> hide());
    }

    /** Shows the templates for lastBitmapIndex + 1 photos, the collage's own one marked. */
    public void init(CollageView collageView, int lastBitmapIndex) {
        mCollageView = collageView;
        // lastBitmapIndex selects the ICONS row and must be 0 to 8; e.g. 2 means three photos and
        // five icons. The second argument is a fifth of MyConfig.SCREENWIDTH, e.g. 216 for a width
        // of 1080.
        iconAdapter = new IconAdapter(IconAdapter.asList(ICONS[lastBitmapIndex]), MyConfig.SCREENWIDTH / 5);
        // The marked item starts at the collage's current template, so the list opens on the
        // layout in use.
        iconAdapter.setPosition(collageView.getCurrentCollageIndex());
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                iconAdapter.setPosition(position);
                // setPosition alone only moves the mark in the adapter; the full refresh redraws
                // both the old and the new marked item.
                iconAdapter.notifyDataSetChanged();
                // The icon position doubles as the template index because each ICONS row is in
                // CollageView.TEMPLATES order.
                gridActivity.setNumberStyle(position);
                rebuild();
            }
        });
        rvTemplate.setAdapter(iconAdapter);
    }

    public void setCollageView(CollageView collageView) {
        mCollageView = collageView;
    }

    private void setupRatioAdapter() {
        // Each entry is width:height, so 9:16 is portrait and 16:9 is landscape; list order is
        // display order.
        List<RatioImage> ratios = new ArrayList<>();
        ratios.add(new RatioImage("1:1", 1, 1));
        ratios.add(new RatioImage("4:5", 4, 5));
        ratios.add(new RatioImage("3:4", 3, 4));
        ratios.add(new RatioImage("2:3", 2, 3));
        ratios.add(new RatioImage("9:16", 9, 16));
        ratios.add(new RatioImage("4:3", 4, 3));
        ratios.add(new RatioImage("3:2", 3, 2));
        ratios.add(new RatioImage("16:9", 16, 9));
        ratioAdapter = new RatioAdapter(ratios);
        ratioAdapter.setListner((view, data) -> {
            RatioImage ratio = (RatioImage) data;
            // The ratio is stored before rebuild because the new collage reads it while it is
            // built.
            GridPresenter.setRatio(ratio.getX(), ratio.getY());
            rebuild();
        });
        rvRatio.setAdapter(ratioAdapter);
    }

    /** createGridImage(false) closes every panel and then points this one at the new collage. */
    private void rebuild() {
        // createGridImage closes every panel, so show must come after it or this panel would stay
        // closed.
        gridActivity.createGridImage(false);
        show();
    }

    public void show() {
        AnimationUtils.slideToUp(_rootView);
        // Raises the panel above its siblings so the freshly rebuilt collage does not cover it.
        _rootView.bringToFront();
    }

    public void hide() {
        AnimationUtils.slideToDown(_rootView, null);
    }

    /**
     * Must run before setupRatioAdapter and the hide-touch setup, because both use the views
     * looked up here.
     */
    private void bindView() {
        _rootView = gridActivity.findViewById(R.id.rootview_custom_collage);
        tvHide = gridActivity.findViewById(R.id.tv_hide_custom_collage);
        rvTemplate = gridActivity.findViewById(R.id.rv_collage_template);
        rvTemplate.setLayoutManager(new LinearLayoutManager(gridActivity, LinearLayoutManager.HORIZONTAL, false));
        rvRatio = gridActivity.findViewById(R.id.rv_collage_ratio);
        rvRatio.setLayoutManager(new LinearLayoutManager(gridActivity, LinearLayoutManager.HORIZONTAL, false));
    }
}
