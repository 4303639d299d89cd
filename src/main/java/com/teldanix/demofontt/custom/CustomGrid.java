/*
 * Runs the grid-editing panel of GridActivity: a close button, a delete button, six buttons that
 * send a numeric scale code to the selected collage shape, and a color strip that can fill the
 * current grid cell. Most buttons need a CollageView, which is supplied by init after
 * construction; until then they do nothing. When a color is picked, the cell's current bitmap is
 * saved once, then replaced by a solid-color bitmap. Picking the transparent first entry puts the
 * saved bitmap back. firtBitmap and mBitmap hold that saved state across taps.
 */
package com.teldanix.demofontt.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.collage.GridActivity;
import com.teldanix.demofontt.collage.CollageView;
import com.teldanix.demofontt.myinterface.OnItemClickListner;
import com.teldanix.demofontt.util.Utils;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomGrid {
    private FrameLayout _rootView;
    private RecyclerView rv_color_grid;
    private Color2Adapter colorBgAdapter;
    private ImageView iv_hide_custom_grid;
    private GridActivity gridActivity;
    private CollageView mCollageView;
    /**
     * The color values read from the R.array.color_items resource; the strip lists them after one
     * transparent entry.
     */
    private int[] pallete;
    private LinearLayout toolColor,toolFill,toolInside,toolLeft,toolRight,toolHorizontal,toolVertical,toolDelete;
    /**
     * True while no bitmap is saved; it becomes false once the cell's own bitmap has been stored
     * in mBitmap before the first color fill.
     */
    private boolean firtBitmap = true;
    /**
     * A single slot holding the cell bitmap that was saved before any color fill.
     */
    private Bitmap[] mBitmap = new Bitmap[1];
    /**
     * Views are bound before the adapter and listeners are set up, since both use them.
     */
    public CustomGrid(GridActivity gridActivity) {
        this.gridActivity = gridActivity;
        bindView();
        setupColorBackgroundAdapter();
        setListener();
    }
    /**
     * Must be called before the tool buttons or createDeleteDialog can act on the collage.
     */
    public void init(CollageView collageView){
        mCollageView = collageView;
    }
    private void setupColorBackgroundAdapter() {
        pallete = getContext().getResources().getIntArray(R.array.color_items);
        rv_color_grid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<Integer> colorArray = new ArrayList<>();
        // The list starts with a fully transparent entry at position 0, followed by the palette
        // colors in resource order.
        colorArray.add(Color.parseColor("#00FFFFFF"));
        colorArray.addAll(Utils.asList(this.pallete));
        colorBgAdapter = new Color2Adapter(colorArray);
        colorBgAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object data) {
                int color = (int) data;
                // The transparent entry works as "restore": it puts back the saved bitmap and
                // resets the flag, and does nothing if no color has been applied since the last
                // restore.
                if (color == Color.parseColor("#00FFFFFF")) {
                    if (!firtBitmap) {
                        if (mBitmap != null) {
                            gridActivity.changeBitmapCurrentGrid(mBitmap[0]);
                            firtBitmap = true;
                        }
                    }
                } else {
                    Log.e("HUY", "onItemClick " + color);
                    // The bitmap is saved only on the first color pick. Example: picking red saves
                    // the cell's image, then picking blue does not overwrite it, so choosing
                    // transparent restores the image and not red.
                    if (firtBitmap) {
                        mBitmap[0] = gridActivity.getBitmapCurrentGrid();
                        firtBitmap = false;
                    }
                    // Each pick makes a new 1200 by 1200 ARGB bitmap filled with that single
                    // color, and it becomes the cell's image.
                    Bitmap bitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(color);
                    gridActivity.changeBitmapCurrentGrid(bitmap);
                }
            }
        });
        rv_color_grid.setAdapter(colorBgAdapter);
    }
    private Context getContext(){
        return gridActivity.getApplicationContext();
    }
    public void show(){
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            gridActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToUp(_rootView);
                    _rootView.bringToFront();
                }
            });
        }
    }
    public void hide(){
        // Shapes are unselected before the panel slides away, so no collage shape stays
        // highlighted after the panel closes.
        if (mCollageView != null){
            mCollageView.unselectShapes();
        }
        if (_rootView != null) {
            gridActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToDown(_rootView,null);
                }
            });
        }
    }
    private void setListener(){
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_hide_custom_grid, (v, event) -> hide());
        // All tool handlers except the close icon return early while no CollageView has been
        // supplied through init.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolDelete,(v, event) -> {
            if (mCollageView == null) return;
            createDeleteDialog();
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolColor,(v, event) -> {
            if (mCollageView == null) return;
            // Shows or hides the color strip, switching between VISIBLE and GONE.
            if (rv_color_grid.getVisibility() == View.GONE) {
                rv_color_grid.setVisibility(View.VISIBLE);
            } else {
                rv_color_grid.setVisibility(View.GONE);
            }
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolInside,(v, event) -> {
            if (mCollageView == null) return;
            // The six buttons pass codes 0, 1, 3, 2, 4 and 5 to setShapeScaleMatrix; note that
            // toolLeft sends 3 and toolRight sends 2.
            mCollageView.setShapeScaleMatrix(0);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolFill,(v, event) -> {
            if (mCollageView == null) return;
            mCollageView.setShapeScaleMatrix(1);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolLeft,(v, event) -> {
            if (mCollageView == null) return;
            mCollageView.setShapeScaleMatrix(3);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolRight,(v, event) -> {
            if (mCollageView == null) return;
            mCollageView.setShapeScaleMatrix(2);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolHorizontal,(v, event) -> {
            if (mCollageView == null) return;
            mCollageView.setShapeScaleMatrix(4);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolVertical,(v, event) -> {
            if (mCollageView == null) return;
            mCollageView.setShapeScaleMatrix(5);
        });
    }
    /**
     * Requires init to have run, because it reads mCollageView with no null check.
     */
    public void createDeleteDialog() {
        // Deletion is refused when the first shape layout holds only one shape, so the grid always
        // keeps at least one cell.
        if (mCollageView.shapeLayoutList.get(0).shapeArr.length == 1) {
            gridActivity.showToast(gridActivity.getString(R.string.strCanNotDel));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(gridActivity);
            builder.setTitle(gridActivity.getString(R.string.strDeleteShape));
            // The dialog cannot be dismissed by back or an outside tap; only "Yes", which calls
            // GridActivity's delete, or "No" closes it.
            builder.setMessage("Click yes to delete!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    gridActivity.deleteShapeInCollageView();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog al = builder.create();
            al.show();
        }
    }

    /**
     * All views come from GridActivity's own layout, so that layout must contain every one of
     * these ids.
     */
    private void bindView() {
        iv_hide_custom_grid = gridActivity.findViewById(R.id.iv_hide_custom_grid);
        _rootView = gridActivity.findViewById(R.id.rootview_custom_grid);
        toolDelete = gridActivity.findViewById(R.id.toolDelete);
        toolColor = gridActivity.findViewById(R.id.toolColor);
        toolFill = gridActivity.findViewById(R.id.toolFill);
        toolInside = gridActivity.findViewById(R.id.toolInside);
        toolLeft = gridActivity.findViewById(R.id.toolLeft);
        toolRight = gridActivity.findViewById(R.id.toolRight);
        toolHorizontal = gridActivity.findViewById(R.id.toolHorizontal);
        toolVertical = gridActivity.findViewById(R.id.toolVertical);
        rv_color_grid = gridActivity.findViewById(R.id.rv_color_grid);
    }
}
