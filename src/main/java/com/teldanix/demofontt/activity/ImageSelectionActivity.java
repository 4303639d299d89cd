/*
 * Lets the user browse the device's image albums and build the collage selection that
 * MyApplication holds. onCreate wires three lists. A tap on an album calls showAlbum, which marks
 * that album and puts its photos in the grid. The grid and tray callbacks call refreshSelection,
 * which rebuilds the tray from the application's list of paths. Albums are read only after
 * read-storage permission is held, either at start or in the permission callback. onRestart
 * refreshes the tray and the grid because the collage screen can change the shared selection.
 */
package com.teldanix.demofontt.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldanix.MyApplication;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.collage.GridActivity;
import com.teldanix.demofontt.adapter.AlbumAdapterById;
import com.teldanix.demofontt.adapter.ImageByAlbumAdapter;
import com.teldanix.demofontt.adapter.SelectedImageAdapter;
import com.teldanix.demofontt.model.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to 9 photos of the device for a collage: the albums on top, the photos of the chosen
 * album in the middle and the chosen photos in a tray below. Done opens the collage.
 */
public class ImageSelectionActivity extends BaseAppCompatActivity {
    /**
     * Request code checked in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    private static final int REQUEST_PERMISSION = 1;
    /**
     * Used here only as the second number passed with the current count to the count label's
     * format string.
     */
    public static final int MAX_IMAGES = 9;

    /** The paths that were already chosen when the picker opened. */
    public static List<String> tempImage = new ArrayList<>();
    /** True while some of those carried-over paths are still in tempImage. */
    public static boolean isForFirst = false;

    private MyApplication application;
    private AlbumAdapterById albumAdapter;
    private ImageByAlbumAdapter imageAdapter;
    private SelectedImageAdapter selectedAdapter;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        application = MyApplication.getInstance();
        // A copy, so later additions and removals in the application's list leave this snapshot as
        // it was when the picker opened.
        tempImage = new ArrayList<>(application.getSelectedImages());
        // True only when the picker opened with photos already chosen.
        isForFirst = !tempImage.isEmpty();
        tvCount = findViewById(R.id.tv_selected_count);

        RecyclerView rvAlbum = findViewById(R.id.rv_album);
        rvAlbum.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        albumAdapter = new AlbumAdapterById(new ArrayList<>());
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showAlbum(position);
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        RecyclerView rvImage = findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageByAlbumAdapter(new ArrayList<>());
        // After a grid tap, the tray and the count are rebuilt from the application's selection.
        imageAdapter.setMyListener((view, data) -> refreshSelection());
        rvImage.setAdapter(imageAdapter);

        RecyclerView rvSelected = findViewById(R.id.rv_selected);
        rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new SelectedImageAdapter(new ArrayList<>());
        // After a tray tap, the grid is redrawn as well as the tray, so both reflect the current
        // selection.
        selectedAdapter.setOnItemClickListner((view, data) -> {
            refreshSelection();
            imageAdapter.notifyDataSetChanged();
        });
        rvSelected.setAdapter(selectedAdapter);

        findViewById(R.id.tv_selection_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_selection_done).setOnClickListener(v -> {
            // Done needs at least one chosen photo. The collage reads the selection from
            // MyApplication (see GridPresenter.initImageSellected), so the intent carries nothing.
            if (application.getSelectedImages().isEmpty()) {
                Toast.makeText(this, R.string.collage_choose_one, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, GridActivity.class));
            }
        });

        // The tray is filled before any album loads, so photos chosen earlier show even while
        // permission is missing.
        refreshSelection();
        // Albums load at once if read access is already granted. The request below still runs when
        // only write access is missing, and its callback loads the albums again, which replaces
        // the list rather than adding to it.
        if (isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadAlbums();
        }
        if (!isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    /** Back from the collage, whose cell tools may have removed photos from the selection. */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshSelection();
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Permission is checked again instead of reading grantResults. Albums load whenever
            // read access is held, even if write access was denied.
            if (isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadAlbums();
            } else {
                Toast.makeText(this, R.string.collage_permission_needed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each call makes MyApplication rebuild its album map from the media store, so a second call
     * replaces the albums instead of duplicating them.
     */
    private void loadAlbums() {
        List<String> albums = application.loadAlbums();
        albumAdapter.replaceData(albums);
        // The empty-state text is shown only when no album came back.
        findViewById(R.id.tv_no_photo).setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        if (!albums.isEmpty()) {
            // Album 0 is the one whose newest photo is the most recent, given the order
            // MyApplication returns.
            showAlbum(0);
        }
    }

    private void showAlbum(int position) {
        // position indexes the album keys loaded in loadAlbums. The key looks up the application's
        // photo list for that album, which becomes the grid's data.
        albumAdapter.setPosition(position);
        imageAdapter.replaceData(application.getImageByAlbum(albumAdapter.getData().get(position)));
    }

    /** Rebuilds the tray from the application's selection, in the same order. */
    private void refreshSelection() {
        // These new ImageData objects carry only the path. They are not the shared objects whose
        // selection counts MyApplication keeps.
        List<ImageData> list = new ArrayList<>();
        for (String path : application.getSelectedImages()) {
            ImageData imageData = new ImageData();
            imageData.imagePath = path;
            list.add(imageData);
        }
        selectedAdapter.replaceData(list);
        tvCount.setText(getString(R.string.collage_selected_count, list.size(), MAX_IMAGES));
    }
}
