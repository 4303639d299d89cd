/*
 * Screen that shows a tab strip over a ViewPager filled by a PagerAdapter, under a title bar with
 * a back button. onCreate binds the views, then findViewsById builds the adapter and listeners,
 * and setPagerAdapter attaches the adapter; the strip is linked only after the pager has its
 * adapter. The title changes with the selected page, using the title field to remember text across
 * page changes.
 */
package com.teldanix.demofontt.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.adapter.PagerAdapter;
import com.astuetz.PagerSlidingTabStrip;
import com.ktmt.huy.baseads.utils.UtilTouch;

public class BGOnlineActivity extends AppCompatActivity {


    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    PagerAdapter pagerAdapter;

    /**
     * Title saved when page 1 is selected and restored when another page is selected; null until
     * page 1 has been seen.
     */
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgonline);
        ButterKnife.bind(this);
        findViewsById();
        setPagerAdapter();


    }


    private void findViewsById(){
        tvTitle.setText("Online Gallery");
        pagerAdapter = new PagerAdapter(BGOnlineActivity.this, getSupportFragmentManager());
        pagerSlidingTabStrip.setTypeface(Typeface.DEFAULT, 4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 1) {
                        title = tvTitle.getText().toString();
                        setTitleToolBar(null);
                }
                else
                    setTitleToolBar(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The back image closes the screen through UtilTouch's touch handler rather than a plain
        // click listener.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(ivBack, new UtilTouch.OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                onBackPressed();
            }
        });
    }

    /**
     * The pager must have its adapter before setViewPager so the strip can read the pages to build
     * its tabs.
     */
    private void setPagerAdapter() {
        viewPager.setAdapter(pagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    /**
     * A null argument falls back to the default title, so callers can reset it by passing null.
     */
    public void setTitleToolBar(String s)
    {
        if(s != null)
            tvTitle.setText(s);
        else tvTitle.setText("Online Gallery");
    }


}
