package com.teldanix.demofontt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.teldanix.demofontt.R;

/**
 * Launcher: "Typography" goes to the online gallery (photo, crop, editor), "Collage" to the photo picker.
 */
public class MainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_typography).setOnClickListener(v -> startActivity(new Intent(this, BGOnlineActivity.class)));
        findViewById(R.id.btn_collage).setOnClickListener(v -> startActivity(new Intent(this, ImageSelectionActivity.class)));
    }
}
