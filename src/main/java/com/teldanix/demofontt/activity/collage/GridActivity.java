/*
 * Runs a collage editing screen: a CollageView built from the presenter's bitmaps sits inside
 * frame_center, with a StickerView layered above it for image, text and multi-line typography
 * stickers, and a set of tool panels at the bottom. GridPresenter loads and edits the data and
 * calls back through the GridView methods to rebuild the collage, add stickers and switch panels.
 * Which panel is visible depends on one MenuState field: every switch sets currentState and then
 * calls showHideTools, which shows at most one of the five Custom panels. Results from other
 * screens arrive in onActivityResult and are applied to the selected sticker or reload the images.
 */
package com.teldanix.demofontt.activity.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.collage.CollageView;
import com.teldanix.demofontt.custom.CustomCollage;
import com.teldanix.demofontt.custom.CustomFilter;
import com.teldanix.demofontt.custom.CustomGrid;
import com.teldanix.demofontt.custom.CustomSticker;
import com.teldanix.demofontt.custom.CustomText;
import com.teldanix.demofontt.helper.TypoHelper;
import com.teldanix.demofontt.model.ImageApi;
import com.teldanix.demofontt.model.TypoModel;
import com.ktmt.huy.baseads.base.BaseActivityCompat;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.MultiLineTextSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.List;

public class GridActivity extends BaseActivityCompat implements CollageView.OnDoubleTapInShape, GridView {

    /**
     * Request codes matched in onActivityResult; the sticker purchase flow is matched there by the
     * literal 22 instead of a constant.
     */
    public static final int REQUEST_CODE_CHANGE_IMAGE = 55;
    public static final int REQUEST_CODE_CUSTOM_TYPO = 99;
    public static final int REQUEST_CODE_CHANGE_TYPO = 11;

    @BindView(R.id.frame_center)
    FrameLayout frame_center;
    @BindView(R.id.layout_bottom)
    RelativeLayout layout_bottom;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sticker_view)
    StickerView stickerView;
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;

    private int[] pallete;
    /**
     * Collage layout index that createGridImage applies on each rebuild, so a change made through
     * setNumberStyle shows only after the next rebuild.
     */
    private int numberStyle = 0;
    /**
     * Spacing values handed to every rebuilt CollageView: index 0 goes to setCollageSize, index 1
     * to setPathPadding and index 2 to setCornerRadius.
     */
    private int[] space = new int[]{1, 1, 1};
    private boolean[] checkListColor = new boolean[]{};
    /**
     * Selects which tool panel showHideTools displays; it starts as NONE, so all panels are
     * hidden.
     */
    private MenuState currentState = MenuState.NONE;
    private CollageView collageView;
    private GridPresenter mPresenter;
    private CustomText mCustomText;
    private CustomGrid mCustomGrid;
    private CustomCollage mCustomCollage;
    private CustomSticker mCustomSticker;
    private CustomFilter mCustomFilter;

    public void setNumberStyle(int numberStyle) {
        this.numberStyle = numberStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // Binding must happen before anything else touches the @BindView fields, and MyConfig.init
        // must run before createGridImage reads SCREENWIDTH and SCREENHEIGHT.
        ButterKnife.bind(this);
        MyConfig.init(this);
        mPresenter = new GridPresenter(this);
        mPresenter.attachView(this);

        // The panels are built before the presenter starts loading images, because showHideTools
        // and createGridImage call them without null checks.
        mCustomText = new CustomText(this);
        mCustomGrid = new CustomGrid(this);
        mCustomCollage = new CustomCollage(this);
        mCustomSticker = new CustomSticker(this);
        mCustomSticker.setListener(onCustomStickerListener);
        mCustomFilter = new CustomFilter(this);
        mCustomFilter.setListener(onCustomFilterListener);

        mPresenter.initImageSellected();

        // A touch on the toolbar action view gives the current collage and sticker views to the
        // presenter to finish the edit.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(findViewById(R.id.toolbar_action),
                (view, motionEvent) -> mPresenter.onDone(collageView, stickerView));
    }

    @Override
    public void refreshStickerData() {
        // The presenter may call this before onCreate has built the sticker panel, so a null panel
        // is skipped.
        if (mCustomSticker != null) {
            mCustomSticker.getPackStickerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the sticker purchase flow
        if (requestCode == 22) {
            // Consumption runs for any result code, before the chosen pack is loaded and selected
            // in the pack list.
            mPresenter.consumeInApp();
            try {
                int pos = data.getIntExtra("pos", 0);
                mCustomSticker.loadServer(mPresenter.getImageApiList().get(pos));
                mCustomSticker.getPackStickerAdapter().setSellected(pos);
                mCustomSticker.getRecyclerviewPackage().scrollToPosition(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == REQUEST_CODE_CHANGE_IMAGE && resultCode == RESULT_OK) {
            mPresenter.initImageSellected();
        }

        if (requestCode == REQUEST_CODE_CHANGE_TYPO && resultCode == RESULT_OK) {
            // The returned lines replace the text of the selected multi-line sticker; if none is
            // selected, the result is dropped.
            String[] arr = data.getStringArrayExtra("data");
            if (stickerView.getCurrentSticker() != null &&
                    stickerView.getCurrentSticker() instanceof MultiLineTextSticker) {
                MultiLineTextSticker sticker = (MultiLineTextSticker) stickerView.getCurrentSticker();
                sticker.setText(arr);
                stickerView.invalidate();
            }
        }

        if (requestCode == REQUEST_CODE_CUSTOM_TYPO && resultCode == RESULT_OK) {
            TypoModel typoModel = (TypoModel) data.getSerializableExtra("typo");
            // A result without a TypoModel leaves the sticker unchanged.
            if (typoModel == null) {
                return;
            }
            if (stickerView.getCurrentSticker() != null &&
                    stickerView.getCurrentSticker() instanceof MultiLineTextSticker) {
                MultiLineTextSticker sticker = (MultiLineTextSticker) stickerView.getCurrentSticker();
                mPresenter.initCustomTypography(sticker, typoModel);
            }
        }
    }

    @Override
    public void showToolLayout(boolean isSwipe) {
        if (isSwipe) {
            currentState = MenuState.STYLE;
            showHideTools();
        }
    }

    @Override
    public void showToolSticker(boolean isSwipe) {
        if (isSwipe) {
            currentState = MenuState.STICKER;
            showHideTools();
        }
    }

    /**
     * Unlike the other showTool methods, this one ignores isSwipe and always switches to the text
     * panel.
     */
    @Override
    public void showToolText(boolean isSwipe) {
        currentState = MenuState.TEXT;
        showHideTools();
    }

    @Override
    public void showToolFilter(boolean isSwipe) {
        if (isSwipe) {
            currentState = MenuState.FILTER;
            showHideTools();
        }
    }

    @Override
    public void showToolTypography(boolean isSwipe) {
        if (isSwipe) {
            currentState = MenuState.TYPOGRAPHY;
            showHideTools();
        }
    }

    @Override
    public void showMenuOnly() {
        currentState = MenuState.NONE;
        showHideTools();
    }

    @Override
    public void createGridImage(boolean isLoadGird) {
        // Removes the old collage so that frame_center never holds more than one; the new view is
        // then built over the presenter's current bitmaps.
        if (collageView != null) {
            frame_center.removeView(collageView);
        }
        collageView = new CollageView(this, MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT, mPresenter.getBitmapList());
        collageView.setOnListenerDoubleTap(this);
        frame_center.addView(collageView);
        // Resetting to NONE hides every panel before the new view is configured.
        currentState = MenuState.NONE;
        showHideTools();
        // Applies the presenter's aspect multipliers and then the spacing from space; if a step
        // throws, the rest of the block is skipped and the view keeps its defaults.
        try {
            collageView.mulX = mPresenter.getMulx();
            collageView.mulY = mPresenter.getMuly();
            collageView.updateShapeListForRatio(MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT);
            collageView.setCollageSize(collageView.sizeMatrix, space[0]);
            collageView.setPathPadding(space[1]);
            collageView.setCornerRadius(space[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        collageView.setCurrentCollageIndex(numberStyle);
        // addView put the collage on top of its siblings, so the sticker layer, toolbar, bottom
        // bar and panel roots are raised again to draw above it.
        stickerView.bringToFront();
        toolbar.bringToFront();
        layout_bottom.bringToFront();
        findViewById(R.id.rootview_custom_collage).bringToFront();
        findViewById(R.id.rootview_layout_customtext).bringToFront();
        findViewById(R.id.rootview_custom_grid).bringToFront();

        // Fits the ratio into a square as wide as the screen: the larger multiplier gets
        // SCREENWIDTH and the other side is scaled down. Equal multipliers fall into the else
        // branch and give SCREENWIDTH on both sides. addSticker(DrawableSticker) uses the w and h
        // set here.
        if (collageView.mulX > collageView.mulY) {
            w = MyConfig.SCREENWIDTH;
            h = (int) (MyConfig.SCREENWIDTH * (collageView.mulY / collageView.mulX));
        } else {
            w = (int) (MyConfig.SCREENWIDTH * (collageView.mulX / collageView.mulY));
            h = MyConfig.SCREENWIDTH;
        }

        if (isLoadGird) {
            // A full load sets up the grid and collage panels for the new view and shows the
            // collage panel even though currentState is NONE; otherwise only the collage panel is
            // pointed at the new view.
            mCustomGrid.init(collageView);
            mCustomCollage.init(collageView, mPresenter.getBitmapList().length-1);
            mCustomCollage.show();
        } else {
            mCustomCollage.setCollageView(collageView);
        }
    }

    @Override
    public void initCustomSticker(List<ImageApi> imageApis) {
        mCustomSticker.init(imageApis);
    }

    @Override
    public void initRecyclerViewMenu() {
        mPresenter.attachMenu(rvMenu);
    }

    @Override
    public void addSticker(@NonNull Sticker sticker, int stickerWidth, int stickerHeight, int offsetX, int offsetY, float stickerTX, float stickerTY, float rotationSticker) {
        stickerView.addSticker(sticker, stickerWidth, stickerHeight, offsetX, offsetY, stickerTX, stickerTY, rotationSticker);
    }

    @Override
    public void initStickerView(List<BitmapStickerIcon> iconsList, StickerView.OnStickerOperationListener onStickerOperationListener) {
        stickerView.setIcons(iconsList);
        // Transparent background so the collage beneath stays visible; stickers are unlocked and
        // constrained to the view bounds.
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorderAndIcon();
        stickerView.setOnStickerOperationListener(onStickerOperationListener);
    }

    @Override
    public void onStickerClicked(@NonNull Sticker sticker) {
        // Tapping the sticker that is already selected brings back its border and icons.
        if (stickerView.getCurrentSticker() == sticker)
            stickerView.setShowBorderAndIcon();

        if (sticker instanceof TextSticker) {
            showToolText(true);
            // Text stickers open the text panel bound to that sticker, multi-line stickers go to
            // TypoHelper, and any other sticker closes all panels.
            mCustomText.init(stickerView, (TextSticker) sticker);
            mCustomText.show();
        } else if (sticker instanceof MultiLineTextSticker) {
            showToolTypography(true);
            TypoHelper.getInstance().init((MultiLineTextSticker) sticker, this, stickerView);
        } else {
            showMenuOnly();
        }
    }

    @Override
    public void clearAllStickerBox() {
        stickerView.clearAllStickerBox();
    }

    @Override
    public void showSnackbar(String mess) {
        android.support.design.widget.Snackbar.make(frame_center, mess, android.support.design.widget.Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onDoneText(TextSticker textSticker, String text) {
        textSticker.setText(text);
        // Resizes after setting the new text so the box fits it, then redraws.
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override
    public void loadPackSticker(ImageApi imageApi, int pos) {
        // Marks the pack as selected in the adapter before loading its stickers.
        mCustomSticker.getPackStickerAdapter().setSellected(pos);
        mCustomSticker.loadServer(imageApi);
    }

    /**
     * Each case hides every panel except the one named by currentState. TYPOGRAPHY is the only
     * case that leaves whatever TypoHelper displays untouched, so the typography tools opened in
     * onStickerClicked stay up.
     */
    private void showHideTools() {
        switch (currentState) {
            case NONE:
                mCustomCollage.hide();
                mCustomText.hide();
                mCustomSticker.hide();
                mCustomGrid.hide();
                mCustomFilter.hide();
                TypoHelper.hide(this);
                break;
            case TEXT:
                mCustomSticker.hide();
                mCustomCollage.hide();
                mCustomGrid.hide();
                mCustomText.show();
                mCustomFilter.hide();
                TypoHelper.hide(this);
                break;
            case TYPOGRAPHY:
                mCustomSticker.hide();
                mCustomCollage.hide();
                mCustomGrid.hide();
                mCustomText.hide();
                mCustomFilter.hide();
                break;
            case STYLE:
                mCustomGrid.hide();
                mCustomSticker.hide();
                mCustomText.hide();
                mCustomCollage.show();
                mCustomFilter.hide();
                TypoHelper.hide(this);
                break;
            case STICKER:
                mCustomGrid.hide();
                mCustomText.hide();
                mCustomCollage.hide();
                mCustomSticker.show();
                mCustomFilter.hide();
                TypoHelper.hide(this);
                break;
            case SHAPE:
                mCustomText.hide();
                mCustomCollage.hide();
                mCustomSticker.hide();
                mCustomGrid.show();
                mCustomFilter.hide();
                TypoHelper.hide(this);
                break;
            case FILTER:
                mCustomText.hide();
                mCustomCollage.hide();
                mCustomSticker.hide();
                mCustomGrid.hide();
                mCustomFilter.show();
                TypoHelper.hide(this);
                break;
        }
    }

    @Override
    public void onSellectedShape(int pos) {
        // Selecting a shape in the collage opens the grid panel, and unselecting it closes all
        // panels.
        currentState = MenuState.SHAPE;
        showHideTools();
    }

    @Override
    public void onDoubleTapShape(int pos) {

    }

    @Override
    public void onUnSellectedShape() {
        currentState = MenuState.NONE;
        showHideTools();
    }

    /**
     * Sticker placement box set by createGridImage; both stay 0 until the first collage is built.
     */
    int w;
    int h;

    /**
     * Places the sticker at the centre (0.5, 0.5) of the w by h box, shifted by the collage's
     * offsets and not rotated; collageView must already exist.
     */
    public void addSticker(DrawableSticker drawableSticker) {
        stickerView.addSticker(drawableSticker, w, h, collageView.offsetX, collageView.offsetY, 0.5f, 0.5f, 0f);
    }


    public Bitmap getBitmapCurrentGrid() {
        // Reads the presenter's array at the collage's selected shape, so the result follows
        // whichever cell was last selected.
        return mPresenter.getBitmapList()[collageView.shapeIndex];
    }

    public void changeBitmapCurrentGrid(Bitmap bitmap) {
        // Writes to both the presenter's array and the view, so that a later rebuild from
        // getBitmapList keeps the new image.
        mPresenter.getBitmapList()[collageView.shapeIndex] = bitmap;
        collageView.changeBitmapCurrentShape(bitmap);
    }

    public void deleteShapeInCollageView() {
        mPresenter.deleteShapeInCollageView(collageView.shapeIndex);
    }


    @Override
    public void addTypography(MultiLineTextSticker sticker) {
        if (stickerView == null) {
            return;
        }
        // Skipped when the sticker view is not bound; otherwise the sticker is centred and drawn
        // at once.
        stickerView.addSticker(sticker, Sticker.Position.CENTER);
        stickerView.invalidate();
    }

    public TypoModel getTypography() {
        // Returns null unless a multi-line sticker is selected; otherwise it copies that sticker's
        // text, alignment, padding, border settings and decorations into a new TypoModel.
        TypoModel t = null;
        if (stickerView.getCurrentSticker() != null &&
                stickerView.getCurrentSticker() instanceof MultiLineTextSticker) {
            MultiLineTextSticker sticker = (MultiLineTextSticker) stickerView.getCurrentSticker();
            t = new TypoModel();
            t.setArrStringTypo(sticker.getText());
            t.setAlignment(sticker.getTextAlign());
            t.setPadding(sticker.getPadding());
            t.setFitSizeWidth(sticker.isFitWidth());
            t.setRoundBorder(sticker.isBorderRound());
            t.setBorderWidth(sticker.getBorderWidth());
            t.setBorderColor(sticker.getBorderColor());
            t.readDecoration(sticker, mPresenter.getOrnaments());
        }
        return t;
    }

    @Override
    public void changeBitmapShape() {
        // Pushes the presenter's whole bitmap array into the existing collage without rebuilding
        // it.
        collageView.changeBitmapShape(mPresenter.getBitmapList());
    }

    CustomFilter.OnCustomFilterListener onCustomFilterListener = new CustomFilter.OnCustomFilterListener() {
        @Override
        public void onFilterPosition(int pos) {
            // A chosen filter position is applied to every image by the presenter, not only to the
            // selected cell.
            mPresenter.filterAllImage(pos);
        }
    };
    CustomSticker.OnCustomStickerListener onCustomStickerListener = new CustomSticker.OnCustomStickerListener() {
        @Override
        public void onRefresh() {
            mPresenter.readDataAndInitSticker();
        }

        @Override
        public void onDrawable(Drawable drawable) {
            // A drawable picked in the sticker panel is wrapped and placed with the collage-sized
            // box through addSticker.
            DrawableSticker drawableSticker = new DrawableSticker(drawable);
            addSticker(drawableSticker);
        }

        @Override
        public void onBuy(ImageApi imageApi, int pos) {
            mPresenter.showDialogBuy(imageApi, pos);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button goes through onBackPressed, so the double-press rule applies to
        // it as well.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void invalidateStickerView() {
        stickerView.invalidate();
    }

    /**
     * NONE hides every panel; each other value names the panel that showHideTools leaves visible.
     */
    public enum MenuState {
        NONE, STYLE, TEXT, STICKER, SHAPE, FILTER, TYPOGRAPHY
    }

    public void setStyle(int index) {
        // Applies the style index only to a selected multi-line sticker; otherwise nothing
        // happens.
        if (stickerView.getCurrentSticker() != null &&
                stickerView.getCurrentSticker() instanceof MultiLineTextSticker) {
            MultiLineTextSticker sticker = (MultiLineTextSticker) stickerView.getCurrentSticker();
            mPresenter.setStyleTypo(sticker, index);
        }
    }

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press inside the window exits. For example, presses at 0 s and 1.5 s exit,
        // while a press at 2.5 s finds the flag cleared and only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
}
