/*
 * Lets the user edit the layout of a typography item that arrives as the serializable "typo"
 * intent extra. The settings cover alignment, padding, fit-to-width, a round border with width and
 * color, header and footer images, and either one font for all lines or a font per line. onCreate
 * binds the views and reads the model, then hands initTypo and initView to UtilWork.handlerDoWork.
 * initTypo copies the model into the fields, and initView pushes those fields into the controls
 * and wires listeners that write user changes back into them. The done button packs the fields
 * into a new TypoModel and returns it with RESULT_OK.
 */
package com.teldanix.demofontt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.font.model.Font;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.model.TypoModel;
import com.teldanix.demofontt.util.FontCache;
import com.teldanix.demofontt.view.ExpandableLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.ktmt.huy.baseads.asyntask.IHandler;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.baseads.utils.UtilWork;
import com.ktmt.huy.switchbutton.SwitchButton;
import com.ktmt.huy.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomTypoActivity extends AppCompatActivity implements ColorPickerDialogListener {
    @BindView(R.id.tv_alignment)
    TextView tv_alignment;
    @BindView(R.id.switch_fitsize)
    SwitchButton switchFitSize;
    @BindView(R.id.switch_roundborder)
    SwitchButton switchRoundBorder;
    @BindView(R.id.switch_multifont)
    SwitchButton switchMultiFont;
    @BindView(R.id.expand_roundborder)
    ExpandableLayout expandRoundBorder;
    @BindView(R.id.expand_multifont)
    ExpandableLayout expandMultiFont;
    @BindView(R.id.expand_singlefont)
    ExpandableLayout expandSingleFont;
    @BindView(R.id.sb_padding)
    SeekBar sbPadding;
    @BindView(R.id.tv_padding_num)
    TextView tvPadding;
    @BindView(R.id.sb_size_border)
    SeekBar sbSizeBorder;
    @BindView(R.id.tv_borderwidth_num)
    TextView tvSizeBorder;
    @BindView(R.id.card_color_border)
    CardView cardColorBorder;
    @BindView(R.id.rv_font)
    RecyclerView rvFont;
    @BindView(R.id.layout_font)
    RelativeLayout layoutFont;
    @BindView(R.id.tv_font_0)
    TextView tvFont0;
    @BindView(R.id.tv_font_1)
    TextView tvFont1;
    @BindView(R.id.tv_font_2)
    TextView tvFont2;
    @BindView(R.id.tv_font_3)
    TextView tvFont3;
    @BindView(R.id.tv_font_4)
    TextView tvFont4;
    @BindView(R.id.tv_font_5)
    TextView tvFont5;
    @BindView(R.id.tv_font_6)
    TextView tvFont6;
    @BindView(R.id.tv_font_7)
    TextView tvFont7;
    @BindView(R.id.tv_font_8)
    TextView tvFont8;
    @BindView(R.id.tv_single_font)
    TextView tvSingleFont;
    @BindView(R.id.switch_header)
    SwitchButton switchHeader;
    @BindView(R.id.expand_header)
    ExpandableLayout expandHeader;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.iv_footer)
    ImageView ivFooter;

    /**
     * Model received in the intent extra; it is only read, and the result is a separate TypoModel
     * built when the user taps done.
     */
    private TypoModel mTypoModel;
    /**
     * Lines of text shown one per preview TextView and passed back unchanged in the result.
     */
    private String[] arrStringTypo;
    /**
     * Number of text lines, set in initTypo; it bounds the loop that gives every line the same
     * font in single-font mode.
     */
    private int lenght = 0;
    /**
     * Font path per text line, the same length as arrStringTypo, and returned in the result as the
     * fonts to draw with.
     */
    private String[] arrFontPath;
    /**
     * The nine preview lines in order, so index i shows arrStringTypo[i] and its font
     * arrFontPath[i].
     */
    private TextView[] arrTextView;

    /**
     * 0 is Center, 1 is Left and 2 is Right; each tap on tv_alignment moves to the next value and
     * wraps from 2 back to 0.
     */
    private int mAlignmentNumber = 0;
    private boolean mFitSize = true;
    private boolean mRoundBorder = false;
    private boolean mHeaderFooter = false;
    /**
     * Padding runs from 30 to 100 because the seek bar shows it as an offset of 30 with a max of
     * 70.
     */
    private int mPadding = 30;
    /**
     * Border width runs from 5 to 60 because the seek bar shows it as an offset of 5 with a max of
     * 55.
     */
    private int mSizeBorder = 5;
    /**
     * Border color shown as the card background; it is replaced by the model value or by a color
     * picked in the dialog.
     */
    private int mColorBorder = 0;
    private boolean mMultiFont = false;
    /**
     * Target of the font panel: -1 means every line, through the single-font label, and 0 to 8
     * means one preview line.
     */
    private int currentTextView = -1;
    /**
     * Font paths shared with AddTypoActivity, listed in the font picker; currentFont indexes it
     * and starts at 0, matching the adapter's first highlighted row.
     */
    private String[] arrFont = AddTypoActivity.arrFont;
    private int currentFont;

    /**
     * Index 5 is the last entry of arrDrawable, the 0 resource that shows no image, so the header
     * and footer start empty unless the model gives one.
     */
    private int currentHeader = 5;
    /**
     * Footer index into arrDrawable, handled the same way as currentHeader.
     */
    private int currentFooter = 5;
    // The last entry (0) clears the header/footer image
    private final static int[] arrDrawable = {
            R.drawable.d1,
            R.drawable.d2,
            R.drawable.d3,
            R.drawable.d4,
            R.drawable.d5,
            0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up every bound view by
        // id straight away.
        setContentView(R.layout.activity_custom_typo);
        ButterKnife.bind(this);
        // Built after bind because the tvFont fields are still null before it runs.
        arrTextView = new TextView[]{tvFont0, tvFont1, tvFont2, tvFont3, tvFont4, tvFont5, tvFont6, tvFont7, tvFont8};
        mTypoModel = (TypoModel) getIntent().getSerializableExtra("typo");
        if (mTypoModel == null) {
            finish();
        }
        // initTypo runs first so that initView fills the controls from the model's values instead
        // of the field defaults.
        UtilWork.handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                initTypo();
                initView();
            }
        });
    }

    private void initView() {
        // Kept so lambdas and inner classes below can pass the activity to FontCache.
        final CustomTypoActivity activity = this;
        setTextAlignment();
        // Each tap advances the alignment and refreshes its label, for example from 2 (Right) back
        // to 0 (Center).
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tv_alignment, (view, event) -> {
            mAlignmentNumber++;
            if (mAlignmentNumber > 2) {
                mAlignmentNumber = 0;
            }
            setTextAlignment();
        });
        switchFitSize.setChecked(mFitSize);
        switchFitSize.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean b) {
                mFitSize = b;
            }
        });

        // The round-border settings panel opens and closes with its switch.
        expandRoundBorder.setExpanded(mRoundBorder);
        switchRoundBorder.setChecked(mRoundBorder);
        switchRoundBorder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean b) {
                mRoundBorder = b;
                expandRoundBorder.setExpanded(mRoundBorder);
            }
        });
        expandHeader.setExpanded(mHeaderFooter);
        switchHeader.setChecked(mHeaderFooter);
        switchHeader.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean b) {
                mHeaderFooter = b;
                expandHeader.setExpanded(mHeaderFooter);
            }
        });

        sbPadding.setMax(70);
        // Progress stores padding minus 30, so a padding of 42 shows as progress 12, and the
        // listener adds 30 back.
        sbPadding.setProgress(mPadding - 30);
        tvPadding.setText(String.valueOf(mPadding));
        sbPadding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mPadding = 30 + i;
                tvPadding.setText(String.valueOf(mPadding));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbSizeBorder.setMax(55);
        // Progress stores width minus 5; progress 0 means width 5 and the max of 55 means 60.
        sbSizeBorder.setProgress(mSizeBorder - 5);
        tvSizeBorder.setText(String.valueOf(mSizeBorder));
        sbSizeBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mSizeBorder = 5 + i;
                tvSizeBorder.setText(String.valueOf(mSizeBorder));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The card previews the current color; tapping it opens the preset color dialog, whose
        // choice arrives in onColorSelected.
        cardColorBorder.setCardBackgroundColor(mColorBorder);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(cardColorBorder, (view, event) -> {
            ColorPickerDialog.newBuilder()
                    .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                    .setAllowPresets(false)
                    .setDialogId(1)
                    .setColor(Color.BLACK)
                    .setShowAlphaSlider(false)
                    .show(this);
        });

        // FONT
        switchMultiFont.setChecked(mMultiFont);
        // Exactly one of the single-font and multi-font panels is expanded, always the opposite of
        // each other.
        expandSingleFont.setExpanded(!mMultiFont);
        expandMultiFont.setExpanded(mMultiFont);
        switchMultiFont.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean b) {
                mMultiFont = b;
                expandSingleFont.setExpanded(!mMultiFont);
                expandMultiFont.setExpanded(mMultiFont);
            }
        });
        // The list click sets currentFont at once, so a chosen font stays selected for the next
        // time the panel opens.
        initRecyclerViewFont();
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_cancel_font), (view, event) -> {
            // Cancel only hides the panel and applies no font to any line.
            AnimationUtils.slideToDown(layoutFont, null);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_ok_font), (view, event) -> {
            AnimationUtils.slideToDown(layoutFont, null);
            // With a single line targeted, only that line's typeface and path change. Otherwise
            // the single-font label shows the font and every line gets the same path; for example,
            // with lenght 3, arrFontPath[0] to [2] all become arrFont[currentFont].
            if (currentTextView != -1) {
                arrTextView[currentTextView].setTypeface(FontCache.getTypeface(activity, arrFont[currentFont]));
                arrFontPath[currentTextView] = arrFont[currentFont];
            } else {
                tvSingleFont.setTypeface(FontCache.getTypeface(activity, arrFont[currentFont]));
                for (int i = 0; i < lenght; i++) {
                    arrFontPath[i] = arrFont[currentFont];
                }
            }
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tvSingleFont, (view, event) -> {
            currentTextView = -1;
            AnimationUtils.slideToUp(layoutFont);
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_done), (view, event) -> {
            // The result is a new model that carries the current field values.
            TypoModel typoModel = new TypoModel();
            typoModel.setArrStringTypo(arrStringTypo);
            typoModel.setAlignment(mAlignmentNumber);
            typoModel.setPadding(mPadding);
            typoModel.setFitSizeWidth(mFitSize);
            typoModel.setRoundBorder(mRoundBorder);
            typoModel.setBorderWidth(mSizeBorder);
            typoModel.setBorderColor(mColorBorder);
            typoModel.setMultiFont(mMultiFont);
            typoModel.setArrFontPath(arrFontPath);
            // Header and footer indices are kept only while the header switch is on; otherwise
            // both are 5, the blank entry, so on the next open initTypo sets mHeaderFooter to
            // false.
            if (switchHeader.isChecked()) {
                typoModel.setHeader(currentHeader);
                typoModel.setFooter(currentFooter);
            } else {
                typoModel.setHeader(5);
                typoModel.setFooter(5);
            }
            Intent i = new Intent();
            i.putExtra("typo", typoModel);
            setResult(RESULT_OK, i);
            finish();
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_back), (view, event) -> {
            onBackPressed();
        });
        // Both images are tinted gray and start on the index from the model, or 5 (blank) by
        // default.
        ivHeader.setColorFilter(getResources().getColor(R.color.text_gray));
        ivHeader.setImageResource(arrDrawable[currentHeader]);
        ivFooter.setColorFilter(getResources().getColor(R.color.text_gray));
        ivFooter.setImageResource(arrDrawable[currentFooter]);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(ivHeader, (view, event) -> {
            // Each tap steps through arrDrawable and wraps after the blank entry: 4 goes to 5 (no
            // image), and 5 goes to 0 (d1).
            currentHeader++;
            if (currentHeader > 5) currentHeader = 0;
            ivHeader.setImageResource(arrDrawable[currentHeader]);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(ivFooter, (view, event) -> {
            currentFooter++;
            if (currentFooter > 5) currentFooter = 0;
            ivFooter.setImageResource(arrDrawable[currentFooter]);
        });
        for (int i = 0; i < arrTextView.length; i++) {
            // A copy of i, because the lambda can only capture a variable that is never
            // reassigned; it records which line this touch targets.
            int j = i;
            UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(arrTextView[i], (view, event) -> {
                currentTextView = j;
                AnimationUtils.slideToUp(layoutFont);
            });
        }
    }

    /**
     * Expects at most nine strings, one per preview TextView. Any exception ends in the toast, and
     * model fields after the failure point keep their defaults. Every line starts on the model's
     * font for it, or on arrFont[0] when the model gives none.
     */
    private void initTypo() {
        try {
            arrStringTypo = mTypoModel.getArrStringTypo();
            if (arrStringTypo != null) {
                lenght = arrStringTypo.length;
                arrFontPath = new String[lenght];
                // Per-line fonts from the model; a null array or null entry falls back to
                // arrFont[0].
                String[] fontPaths = mTypoModel.getArrFontPath();
                for (int i = 0; i < arrStringTypo.length; i++) {
                    arrTextView[i].setVisibility(View.VISIBLE);
                    arrTextView[i].setText(arrStringTypo[i]);
                    arrFontPath[i] = fontPaths != null && fontPaths[i] != null ? fontPaths[i] : arrFont[0];
                    arrTextView[i].setTypeface(FontCache.getTypeface(this, arrFontPath[i]));
                }
                // Hides the preview rows that have no text; for example, with 3 strings, rows 3 to
                // 8 become GONE.
                for (int i = arrStringTypo.length; i < 9; i++) {
                    arrTextView[i].setVisibility(View.GONE);
                }
            }

            // The remaining settings are read even when the model has no strings.
            mAlignmentNumber = mTypoModel.getAlignment();
            mPadding = mTypoModel.getPadding();
            mFitSize = mTypoModel.isFitSizeWidth();
            mRoundBorder = mTypoModel.isRoundBorder();
            mSizeBorder = mTypoModel.getBorderWidth();
            mColorBorder = mTypoModel.getBorderColor();
            mMultiFont = mTypoModel.isMultiFont();
            currentHeader = mTypoModel.getHeader();
            currentFooter = mTypoModel.getFooter();
            // The header section starts open when either index points at an image, for example
            // header 2 and footer 5.
            mHeaderFooter = currentHeader < 5 || currentFooter < 5;
        } catch (Exception e) {
            Toast.makeText(CustomTypoActivity.this, "Error when init typography!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Values outside 0 to 2 leave the label unchanged.
     */
    private void setTextAlignment() {

        if (mAlignmentNumber == 0) {
            tv_alignment.setText("Center");
        } else if (mAlignmentNumber == 1) {
            tv_alignment.setText("Left");
        } else if (mAlignmentNumber == 2) {
            tv_alignment.setText("Right");
        }

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        mColorBorder = color;
        cardColorBorder.setCardBackgroundColor(mColorBorder);
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Builds one Font entry per arrFont path. The display name is the second "/" segment with the
     * extension removed, so "fonts/Roboto.ttf" becomes "Roboto".
     */
    private void initRecyclerViewFont() {
        List<Font> list = new ArrayList<>();
        for (int i = 0; i < arrFont.length; i++) {
            Font font = new Font(arrFont[i], arrFont[i].split("/")[1]
                    .replace(".ttf", "").replace(".otf", "").replace(".TTF", ""),
                    false);
            list.add(font);
        }

        rvFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFont.setItemAnimator(new DefaultItemAnimator());
        FontAdapter fontAdapter = new FontAdapter(list);
        fontAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The whole list is refreshed so the old highlighted row redraws plain and the
                // tapped row redraws highlighted.
                fontAdapter.setPosition(i);
                fontAdapter.notifyDataSetChanged();
                currentFont = i;
            }
        });
        rvFont.setAdapter(fontAdapter);
        fontAdapter.notifyDataSetChanged();
    }
    /**
     * Draws each font name in its own typeface and highlights the row whose adapter position
     * equals position, which starts at 0.
     */
    public class FontAdapter extends BaseQuickAdapter<Font, BaseViewHolder> {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public FontAdapter(List<Font> list) {
            super(R.layout.item_font, list);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Font font) {
            baseViewHolder.setText(R.id.tv_font_name, font.getName());
            ((TextView) baseViewHolder.getView(R.id.tv_font_name)).setTypeface(FontCache.getTypeface(mContext, font.getPath()));
            // The selected row uses the accent color at size 20; all other rows use white at size
            // 16.
            if (position == baseViewHolder.getAdapterPosition()) {
                ((TextView) baseViewHolder.getView(R.id.tv_font_name)).setTextColor(getResources().getColor(R.color.colorAccent));
                ((TextView) baseViewHolder.getView(R.id.tv_font_name)).setTextSize(20);
            } else {
                ((TextView) baseViewHolder.getView(R.id.tv_font_name)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) baseViewHolder.getView(R.id.tv_font_name)).setTextSize(16);
            }
        }
    }

}
