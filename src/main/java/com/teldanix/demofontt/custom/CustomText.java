/*
 * Drives a text-styling panel that edits one TextSticker shown on a StickerView. The constructor
 * finds the panel's views in the activity, wires the touch, seek-bar and switch listeners, and
 * fills three lists: fonts, text colours and background colours. Edits reach a sticker only after
 * init has stored it; the style listeners then write into the sticker's paint, typeface or
 * drawable and invalidate the StickerView so it redraws. Three tab buttons share the panel:
 * resetView clears every highlight and hides every container before one tab shows its own. show
 * and hide slide the whole panel in and out.
 */
package com.teldanix.demofontt.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.fragment.TextEditorDialogFragment;
import com.teldanix.demofontt.myinterface.OnItemClickListner;
import com.teldanix.demofontt.util.Utils;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.utils.AnimationUtils;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

public class CustomText {

    private RecyclerView _rvFont, _rvColor, _rvColorBackground;
    private ImageView _ivKeyboard, _ivFont, _ivColor, _ivBackground, _ivCustomtextDone;
    private RelativeLayout _frColor,_frBackground;
    private FrameLayout _frFont;
    private SeekBar _sbOpacity,_sbOpacityBackground;
    private TextView tvOpacity,_tvOpacityBackground;
    /**
     * Used for findViewById and as the host of the text editor dialog; getContext hands out its
     * application context instead.
     */
    AppCompatActivity activity;
    private ColorAdapter colorAdapter;
    private Color2Adapter colorBgAdapter;
    private FontAdapter fontAdapter;

    private View _rootView;
    /**
     * Both this and mTextSticker stay null until init runs; the seek bars and the list listeners
     * check mTextSticker for null and do nothing before then.
     */
    StickerView mStickerView;
    TextSticker mTextSticker;
    /**
     * Written by both setupColorAdapter and setupColorBackgroundAdapter from the same array
     * resource, so the last write holds the same values.
     */
    private int[] pallete;

    /**
     * bindView must run first, because every later call uses the views it finds. findViewById
     * returns null for an id missing from the activity's layout, and the calls that follow would
     * then throw a NullPointerException.
     */
    public CustomText(AppCompatActivity activity) {
        this.activity = activity;
        bindView();
        setListener();
        setupFontAdapter();
        setupColorAdapter();
        setupColorBackgroundAdapter();
    }

    /**
     * Stores the target sticker and opens the font tab as the default one. The seek bars and
     * switches are not reset here, so they keep the positions they last had.
     */
    public void init(StickerView stickerView, TextSticker mTextSticker) {
        this.mTextSticker = mTextSticker;
        this.mStickerView = stickerView;
        resetView();
        _ivFont.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
        _frFont.setVisibility(View.VISIBLE);
    }

    /**
     * Animates only when the panel is not already visible, so repeated calls do not replay the
     * slide. bringToFront keeps the panel drawn above its sibling views.
     */
    public void show() {
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            AnimationUtils.slideToUp(_rootView);
            _rootView.bringToFront();
        }
    }

    /**
     * Runs the slide-down even if the panel is already hidden, and passes no finish callback.
     */
    public void hide() {
        if (_rootView != null) {
            AnimationUtils.slideToDown(_rootView, null);
        }
    }

    private void setListener() {
        // Each tab button follows the same steps: resetView hides all three containers and clears
        // every highlight, then this button is highlighted and its container slides up. After a
        // tap, only that container is visible.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivFont, (v, event) -> {
            resetView();
            _ivFont.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
            AnimationUtils.slideToUp(_frFont);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivColor, (v, event) -> {
            resetView();
            _ivColor.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
            AnimationUtils.slideToUp(_frColor);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivBackground, (v, event) -> {
            resetView();
            _ivBackground.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
            AnimationUtils.slideToUp(_frBackground);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivCustomtextDone, (v, event) -> {
            hide();
        });
        // Hide the panel first, then open the text editor dialog
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivKeyboard, (v, event) -> {
            // The dialog opens only in onFinish, after the panel has slid away. It is filled with
            // the sticker's current text.
            AnimationUtils.slideToDown(_rootView, new AnimationUtils.AnimationListener() {
                @Override
                public void onFinish() {
                    TextEditorDialogFragment
                            .show(CustomText.this.activity, mTextSticker.getText())
                            .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                                @Override
                                public void onDone(String inputText) {
                                    mTextSticker.setText(inputText);
                                    // resizeText runs after setText so the sticker's size follows
                                    // the new text before the view redraws.
                                    mTextSticker.resizeText();
                                    mStickerView.invalidate();
                                }
                            });
                }
            });

        });

        // Progress is inverted: 0 means fully opaque
        _sbOpacity.setMax(100);
        _sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label and the alpha both use the inverted value. For example, progress 30
                // gives "70%" and an alpha of 70 * 255 / 100 = 178 after integer division.
                // Multiplying before dividing matters: (100 - progress) / 100 * 255 would give 0
                // for every progress above 0.
                tvOpacity.setText((100 - progress) + "%");
                if (mTextSticker != null && mStickerView != null) {
                    mTextSticker.getTextPaint().setAlpha((100 - progress) * 255 / 100);
                    mStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        _sbOpacityBackground.setMax(100);
        _sbOpacityBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                _tvOpacityBackground.setText((100 - progress) + "%");
                if (mTextSticker  != null && mStickerView != null) {
                    // The alpha is set on the drawable the sticker holds at this moment. A
                    // background picked later is a new drawable, and this setting does not carry
                    // over to it.
                    mTextSticker.getDrawable().setAlpha((100 - progress) * 255 / 100);
                    mStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // When checked, the shadow has radius 10 and offsets 10 and 10 in pixels, in the
        // black_text colour. A radius of 0 makes Paint remove the shadow layer, which is how
        // unchecking turns it off.
        Switch swShadow = activity.findViewById(R.id.sw_textshadow);
        swShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTextSticker.getTextPaint().setShadowLayer(
                            10,
                            10,
                            10,
                            getContext().getResources().getColor(R.color.black_text));
                    mStickerView.invalidate();

                } else {
                    mTextSticker.getTextPaint().setShadowLayer(
                            0,
                            0,
                            0,
                            getContext().getResources().getColor(R.color.black_text));
                    mStickerView.invalidate();
                }
            }
        });

        // STROKE draws only the glyph outlines, 3 pixels wide. Going back to FILL with width 0
        // restores solid text.
        Switch swFrame = activity.findViewById(R.id.sw_textcontours);
        swFrame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTextSticker.getTextPaint().setStyle(Paint.Style.STROKE);
                    mTextSticker.getTextPaint().setStrokeWidth(3);
                    mStickerView.invalidate();
                } else {
                    mTextSticker.getTextPaint().setStyle(Paint.Style.FILL);
                    mTextSticker.getTextPaint().setStrokeWidth(0);
                    mStickerView.invalidate();
                }
            }
        });


    }

    /**
     * Hiding uses GONE, so the hidden containers also give up their layout space.
     */
    private void resetView() {
        _ivFont.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _ivColor.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _ivBackground.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _ivCustomtextDone.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _frFont.setVisibility(View.GONE);
        _frColor.setVisibility(View.GONE);
        _frBackground.setVisibility(View.GONE);
    }

    /**
     * Views are looked up in the whole activity, not under _rootView, so these ids must be unique
     * in the activity's layout.
     */
    private void bindView() {
        _rootView = activity.findViewById(R.id.rootview_layout_customtext);
        _rvFont = activity.findViewById(R.id.rv_font);
        _ivKeyboard = activity.findViewById(R.id.iv_keyboard);
        _ivFont = activity.findViewById(R.id.iv_font);
        _ivColor = activity.findViewById(R.id.iv_color);
        _rvColor = activity.findViewById(R.id.rv_color_text);
        _rvColorBackground = activity.findViewById(R.id.rv_color_background);
        _ivBackground = activity.findViewById(R.id.iv_background);
        _ivCustomtextDone = activity.findViewById(R.id.iv_textcustom_done);
        _frFont = activity.findViewById(R.id.fr_container_font);
        _frColor = activity.findViewById(R.id.fr_container_color);
        _frBackground = activity.findViewById(R.id.fr_container_background);
        _sbOpacity = activity.findViewById(R.id.sb_opacitytext);
        _sbOpacityBackground = activity.findViewById(R.id.sb_opacitybackground);
        tvOpacity = activity.findViewById(R.id.tv_opacitytext_per);
        _tvOpacityBackground = activity.findViewById(R.id.tv_opacitybackground_per);
    }

    /**
     * getListFont runs here, during construction. It also fills the name-to-file map that
     * FontCache.getTypeface reads on every later click.
     */
    private void setupFontAdapter() {
        _rvFont.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fontAdapter = new FontAdapter(FontCache.getListFont());
        fontAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object data) {
                String fontName = (String) data;
                Typeface textFace = FontCache.getTypeface(getContext(), fontName);
                if (mTextSticker != null) {
                    mTextSticker.setTypeface(textFace);
                    // resizeText runs because glyph widths change with the typeface, so the
                    // sticker's size is recomputed before it redraws.
                    mTextSticker.resizeText();
                    mStickerView.invalidate();
                }
            }
        });
        _rvFont.setAdapter(fontAdapter);
    }


    private void setupColorAdapter() {
        // The colours come from an integer array resource. Utils.asList turns them into the list
        // the adapter shows.
        pallete = getContext().getResources().getIntArray(R.array.color_items);
        _rvColor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(Utils.asList(pallete));
        colorAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object data) {
                // The clicked item's data is the colour int, unboxed here.
                int color = (int) data;
                if (mTextSticker != null) {
                    mTextSticker.setTextColor(color);
                    mStickerView.invalidate();
                }
            }
        });
        _rvColor.setAdapter(colorAdapter);
    }


    private void setupColorBackgroundAdapter() {
        pallete = getContext().getResources().getIntArray(R.array.color_items);
        _rvColorBackground.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // First entry is a fully transparent background
        List<Integer> listColor = new ArrayList<>();
        listColor.add(Color.parseColor("#00FFFFFF"));
        listColor.addAll(Utils.asList(pallete));
        colorBgAdapter = new Color2Adapter(listColor);
        colorBgAdapter.setListener(new OnItemClickListner() {
                                   @Override
                                   public void onItemClick(View view, Object data) {
                                       int color = (int) data;
                                       if (mTextSticker != null) {
                                           // Builds a solid bitmap at the text sticker's intrinsic
                                           // size and sets it on that sticker. Bitmap.createBitmap
                                           // throws if either dimension is 0 or less.
                                           int h = mTextSticker.getDrawable().getIntrinsicHeight();
                                           Bitmap b = Bitmap.createBitmap(mTextSticker.getDrawable().getIntrinsicWidth(), h, Bitmap.Config.ARGB_8888);
                                           // eraseColor also writes the alpha channel into the
                                           // ARGB_8888 bitmap, so the first, transparent entry
                                           // gives an invisible background.
                                           b.eraseColor(color);
                                           mTextSticker.setDrawable(new BitmapDrawable(getContext().getResources(), b));
                                           mStickerView.invalidate();
                                       }
                                   }
                               }
        );
        _rvColorBackground.setAdapter(colorBgAdapter);
    }


    /**
     * This context serves resource lookups and layout managers only. The dialog is shown with the
     * activity itself.
     */
    private Context getContext() {
        return this.activity.getApplicationContext();
    }
}
