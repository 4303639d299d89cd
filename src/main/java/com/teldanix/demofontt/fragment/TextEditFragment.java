/*
 * Runs a bottom-sheet panel for editing one text sticker. Taps and seek bar moves change the
 * panel's own state and pass each change to the TextEditInterface listener, which applies it to
 * the sticker. The host calls setListener, then updateArticleView to load a sticker's text color,
 * background, alignment, size, alpha and typeface into the controls; updateArticleViewBGColor
 * refreshes only the background swatch. Fonts come from FontProvider and are listed by the inner
 * FontAdapter. Without a listener, the size and color-swatch taps do nothing, while alignment and
 * font taps still update the panel.
 */
package com.teldanix.demofontt.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.font.model.Font;
import com.teldanix.demofontt.MyConfig;
import com.teldanix.demofontt.R;
import com.teldanix.demofontt.myinterface.TextEditInterface;
import com.teldanix.demofontt.util.FontProvider;
import com.teldanix.demofontt.view.RoundImageView;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.flipboard.bottomsheet.commons.BottomSheetFragment;

public class TextEditFragment extends BottomSheetFragment {


    @BindView(R.id.iv_hide)
    ImageView ivHide;
    @BindView(R.id.recycler_view_font)
    RecyclerView recycler_view_font;
    @BindView(R.id.recycler_view_color)
    RecyclerView recycler_view_color;
    @BindView(R.id.tv_current_font)
    TextView tv_current_font;
    @BindView(R.id.iv_current_color)
    RoundImageView iv_current_color;
    @BindView(R.id.iv_current_background)
    RoundImageView iv_current_background;
    @BindView(R.id.layout_font)
    RelativeLayout layout_font;
    @BindView(R.id.layout_color)
    RelativeLayout layout_color;
    @BindView(R.id.layout_root)
    RelativeLayout layout_root;
    @BindView(R.id.iv_font_close)
    ImageView iv_font_close;
    @BindView(R.id.iv_font_ok)
    ImageView iv_font_ok;
    @BindView(R.id.iv_color_close)
    ImageView iv_color_close;
    @BindView(R.id.iv_color_ok)
    ImageView iv_color_ok;
    @BindView(R.id.tv_textsize)
    TextView tv_textsize;
    @BindView(R.id.iv_align)
    ImageView iv_align;
    @BindView(R.id.iv_size_increase)
    ImageView iv_size_increase;
    @BindView(R.id.iv_size_reduce)
    ImageView iv_size_reduce;
    @BindView(R.id.seekbar_opacity)
    SeekBar seekbar_opacity;
    @BindView(R.id.seekbar_space_multi)
    SeekBar seekbar_space_multi;
    /**
     * Kept after inflation so onViewCreated can look up the spacing row, which has no bound field.
     */
    private View rootView;
    private FontProvider fontProvider;
    private int[] pallete;

    private int currentColor = 0;
    /**
     * Alignment code shared with the sticker's getTextAlign: 0 center, 1 left, 2 right.
     */
    private int align = 0;
    private TextEditInterface listener;

    public void setListener(TextEditInterface listener) {
        this.listener = listener;
    }

    private String fontCurrent;
    /**
     * Name of the font last tapped in the list; null until the first tap.
     */
    private String fontTemp;
    /**
     * Size shown in the size label; starts at 72 and is replaced by the sticker's paint size in
     * updateArticleView.
     */
    private int currentSize = 72;
    private static final String TAG = "TextEditFragment";
    private int mode_color = 0;
    // 0: color for text; 1: color for background
    private float lineSpacingMultiplier = 1;
    /**
     * Never changed in this code, so spacing updates always send 0 extra with the multiplier.
     */
    private float lineSpacingExtra = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_text, container, false);
        // Fills every @BindView field through TextEditFragment_ViewBinding; the fields are null
        // until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound views exist here; fontProvider must be built
        // before initRecyclerViewFont reads its names.
        fontProvider = new FontProvider(getResources());
        pallete = getResources().getIntArray(R.array.color_items);
        fontProvider.getFontNames();
        initRecyclerViewFont();


        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(tv_current_font, (v, event) -> {
            layout_font.setVisibility(View.VISIBLE);
        });
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_font_close, (v, event) -> {
            layout_font.setVisibility(View.GONE);
        });
        // OK only copies fontTemp to the label. The sticker was already updated when the list item
        // was tapped. fontTemp is set only by a tap in the font list, so before any tap it is
        // still null and the label stays as it is.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_font_ok, (v, event) -> {
            layout_font.setVisibility(View.GONE);
            if (fontTemp != null) {
                tv_current_font.setText(fontTemp);
                tv_current_font.setTypeface(fontProvider.getTypeface(fontTemp));
            }
        });
        // Records which target a color is for (0 text, 1 background) and hands that mode to the
        // listener; the panel shows no picker itself.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_current_color, (v, event) -> {
            if (listener != null) {
                mode_color = 0;
                listener.onChangeColorTextSticker(mode_color);
            }
        });
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_current_background, (v, event) -> {
            if (listener != null) {
                mode_color = 1;
                listener.onChangeColorTextSticker(mode_color);
            }
        });
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_color_close, (v, event) -> {
            layout_color.setVisibility(View.GONE);
        });
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_color_ok, (v, event) -> {
            layout_color.setVisibility(View.GONE);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(ivHide, (v, event) -> {

            if (listener != null) {
                listener.onHideTextSettingLayout();
            }
        });
        // Cycles 0, 1, 2 and back to 0; for example, align 2 plus a tap gives 3, which resets to 0
        // and shows the center icon.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_align, (v, event) -> {
            align++;
            if (align >= 3) {
                align = 0;
            }
            if (align == 0) {
                iv_align.setImageResource(R.drawable.align_center);
            } else if (align == 1) {
                iv_align.setImageResource(R.drawable.align_left);
            } else if (align == 2) {
                iv_align.setImageResource(R.drawable.align_right);
            }
            if (listener != null) {
                listener.onCurrentTextAlign(align);
            }
        });
        // Each tap moves the label by 2 and asks the listener for one step; from 72, three taps on
        // increase show 78.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_size_increase, (v, event) -> {
            if (listener != null) {
                listener.onCurrentTextSizeChange(true);
                currentSize += 2;
                tv_textsize.setText(String.valueOf(currentSize));
            }
        });
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(iv_size_reduce, (v, event) -> {
            if (listener != null) {
                listener.onCurrentTextSizeChange(false);
                currentSize -= 2;
                tv_textsize.setText(String.valueOf(currentSize));
            }
        });

        // Consumes clicks so they don't reach the views below
        layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (listener != null) {
                    listener.onCurrentTextSpace(i * 5);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbar_space_multi.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress to a multiplier in tenths above 1: progress 0 gives 1.0, 5 gives
                // 1.5 and 20 gives 3.0.
                lineSpacingMultiplier = (i + 10) / 10.0f;
                if (listener != null) {
                    listener.onCurrentTextSpace(lineSpacingExtra, lineSpacingMultiplier);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Done after the listeners are set, so these controls stay wired but are not shown.
        tv_textsize.setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_space_multi).setVisibility(View.GONE);

    }


    /**
     * Builds one Font per provider name and shows them in a vertical list, each row drawn in its
     * own typeface.
     */
    private void initRecyclerViewFont() {
        final List<Font> fontArrayList = new ArrayList<>();
        final List<String> fontNames = fontProvider.getFontNames();
        for (int i = 0; i < fontNames.size(); i++) {
            fontArrayList.add(new Font(fontNames.get(i) + ".ttf", fontNames.get(i), false));
        }
        recycler_view_font.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view_font.setItemAnimator(new DefaultItemAnimator());
        final FontAdapter adapter = new FontAdapter(fontArrayList, fontProvider);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, final int position) {
                // position indexes the same list given to the adapter, so the tapped row and the
                // entry read here always match.
                fontTemp = fontArrayList.get(position).getName();
                // The label's typeface changes at once and the sticker gets the font right away;
                // OK later sets only the label text.
                tv_current_font.setTypeface(fontProvider.getTypeface(fontTemp));
                if (listener != null) {
                    listener.onTypefaceCurrentText(fontProvider.getTypeface(fontTemp), fontTemp);
                }
            }
        });
        recycler_view_font.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }



    /**
     * Loads a sticker's current settings into the controls and closes the font and color
     * sub-panels. The sticker's drawable must be a BitmapDrawable with at least one pixel, or the
     * cast or getPixel throws.
     */
    public void updateArticleView(TextSticker sticker) {
        currentColor = sticker.getTextPaint().getColor();
        iv_current_color.setBackgroundColor(sticker.getTextPaint().getColor());
        // The color of the top-left pixel of the sticker's bitmap becomes the background swatch
        // color.
        iv_current_background.setBackgroundColor(((BitmapDrawable) (sticker.getDrawable())).getBitmap().getPixel(0, 0));
        // Syncing align means the next tap on the align button cycles on from the sticker's own
        // value.
        align = sticker.getTextAlign();
        if (sticker.getTextAlign() == 0) {
            iv_align.setImageResource(R.drawable.align_center);
        } else if (sticker.getTextAlign() == 1) {
            iv_align.setImageResource(R.drawable.align_left);
        } else if (sticker.getTextAlign() == 2) {
            iv_align.setImageResource(R.drawable.align_right);
        }
        // The float size is truncated: 72.9 shows as 72.
        currentSize = (int) sticker.getTextPaint().getTextSize();
        tv_textsize.setText(String.valueOf(currentSize));
        // Paint alpha runs 0 to 255, so the seek bar progress takes a value in that range.
        seekbar_opacity.setProgress(sticker.getTextPaint().getAlpha());
        tv_current_font.setTypeface(sticker.getTextPaint().getTypeface());
        layout_color.setVisibility(View.GONE);
        layout_font.setVisibility(View.GONE);
    }

    /**
     * Updates only the background swatch; no other state or listener call is involved.
     */
    public void updateArticleViewBGColor(int colorBG) {
        iv_current_background.setBackgroundColor(colorBG);
    }

    public interface OnClickItem {
        void OnItem(int index);
    }

    /**
     * Lists font entries; each row's name label is half the screen wide and drawn in that font.
     */
    public class FontAdapter extends BaseQuickAdapter<Font, BaseViewHolder> {
        private int width = 0;
        private FontProvider fontProvider;

        public FontAdapter(List<Font> fonts, FontProvider fontProvider) {
            super(R.layout.item_font, fonts);

            // Screen width is read once when the adapter is built, so later changes to
            // MyConfig.SCREENWIDTH don't resize rows.
            width = MyConfig.SCREENWIDTH / 2;
            this.fontProvider = fontProvider;
        }

        @Override
        protected void convert(BaseViewHolder helper, Font item) {
            // Runs for each bound row; the layout params object is changed in place, so the width
            // applies to that row's view.
            helper.setText(R.id.tv_font_name, item.getName());
            ViewGroup.LayoutParams params = ((TextView) helper.getView(R.id.tv_font_name)).getLayoutParams();
            params.width = width;
            // The null check lets the adapter still list names in the default typeface when no
            // provider is given.
            if (this.fontProvider != null) {
                ((TextView) helper.getView(R.id.tv_font_name)).setTypeface(fontProvider.getTypeface(item.getName()));
            }
        }

        public Typeface getTypeFaceFromAssets(Context c, String assetsPath) {
            try {
                return Typeface.createFromAsset(c.getAssets(), assetsPath);
            } catch (RuntimeException e) {
                try {
                    return Typeface.createFromFile(File.separator + assetsPath);
                } catch (Exception e2) {

                }
            }
            return null;
        }
    }
}
