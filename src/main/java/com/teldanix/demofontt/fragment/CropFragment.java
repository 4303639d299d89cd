/*
 * newInstance stores the path in the fragment arguments, which survive recreation. onCreateView
 * decodes that file into a full-size bitmap and hands it to CropView. When decoding succeeded,
 * Done asks CropView for the framed part, writes it as a PNG into the cache directory and opens
 * AddTypoActivity only after the write succeeds. A failed write shows a toast and stays on this
 * screen.
 */
package com.teldanix.demofontt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.AddTypoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo at the given path. Done writes the framed part to cacheDir/orginal.png, the file
 * AddTypoActivity opens, and starts AddTypoActivity.
 */
public class CropFragment extends Fragment {

    private static final String ARG_PATH = "path";

    private CropView mCropView;
    private Bitmap mBitmap;

    /**
     * The path rides in the arguments rather than a field so it is still there when the system
     * recreates the fragment.
     */
    public static Fragment newInstance(String imagePath) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        mCropView = view.findViewById(R.id.crop_view);
        // A missing or unreadable file gives null: nothing is shown and Done does nothing.
        mBitmap = BitmapFactory.decodeFile(getArguments().getString(ARG_PATH));
        mCropView.setImageBitmap(mBitmap);
        view.findViewById(R.id.tv_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBitmap != null) {
                    saveAndOpenEditor();
                }
            }
        });
        return view;
    }

    private void saveAndOpenEditor() {
        Bitmap cropped = mCropView.getCroppedBitmap();
        // The name is fixed, so each Done overwrites the previous crop.
        File file = new File(getActivity().getCacheDir(), "orginal.png");
        // try-with-resources closes the stream even when compress or the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.editor_crop_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries no extras; the editor finds the image through the cache file written
        // above.
        startActivity(new Intent(getActivity(), AddTypoActivity.class));
    }
}
