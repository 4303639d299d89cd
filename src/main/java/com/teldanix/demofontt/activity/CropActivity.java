/*
 * Hosts a CropFragment for the image path passed in the "path" extra, inside a layout the user can
 * swipe back from the left edge. The fragment is added only on first creation, since the fragment
 * manager restores it after recreation. A black status bar is set and the back image and up
 * navigation both go through onBackPressed.
 */
package com.teldanix.demofontt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gw.swipeback.SwipeBackLayout;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.fragment.CropFragment;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.utils.StatusBarUtil;

public class CropActivity extends AppCompatActivity {

    private static final String TAG = "CropActivity";

    /**
     * Stays "" when the starting intent has no "path" extra, for example one built by
     * createIntent, and that empty path is passed to the fragment.
     */
    String pathfile="";
    String action="";

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, CropActivity.class);
    }

    @BindView(R.id.swipeBackLayout)
    SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.parseColor("#000000"));
        mSwipeBackLayout.setDirectionMode(SwipeBackLayout.FROM_LEFT);
        if(getIntent().hasExtra("path")){
            pathfile = getIntent().getStringExtra("path");
        }
        if(getIntent().hasExtra("action")){
            action = getIntent().getStringExtra("action");
        }
        // On recreation the saved fragment is restored, so adding again would stack a second
        // CropFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, CropFragment.newInstance(pathfile))
                    .commit();
        }
        initToolbar();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public boolean onSupportNavigateUp() {
        // Handles back first, then returns the superclass result for up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    private void initToolbar() {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_back), new UtilTouch.OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                onBackPressed();
            }
        });


    }

}
