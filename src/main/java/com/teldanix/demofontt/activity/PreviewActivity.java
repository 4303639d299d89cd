/*
 * Shows a saved image file. It decodes the path from the intent extra "path" into a bitmap for the
 * image view, and closes when the back text is tapped.
 */
package com.teldanix.demofontt.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.teldanix.demofontt.R;

/** Shows the saved image at extra "path". */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ImageView imageView = findViewById(R.id.iv_preview);
        // Decoded at full size on the main thread. An unreadable file decodes to null, which
        // leaves the view without an image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        findViewById(R.id.tv_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
