/*
 * Drives the typography control panel for one MultiLineTextSticker. init looks up the panel's
 * views in the host activity and wires each color picker and seek bar to a setter on the sticker,
 * followed by stickerView.invalidate() so the change is redrawn. It ends by sliding the panel up.
 * A tab switch hides all four sub-panels and slides in the chosen one, taking the direction from
 * the previous tab kept in lastPosition. Style picks and the custom-style button reach the host
 * only when it is an AddTypoActivity or a GridActivity. init must run before show, hide or
 * hideOther, because they use the fields it fills.
 */
package com.teldanix.demofontt.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.activity.AddTypoActivity;
import com.teldanix.demofontt.activity.CustomTypoActivity;
import com.teldanix.demofontt.activity.collage.GridActivity;
import com.teldanix.demofontt.adapter.StyleAdapter;
import com.teldanix.demofontt.myinterface.IInteger;
import com.teldanix.demofontt.view.ToolsColor;
import com.ktmt.huy.baseads.utils.UtilTouch;
import com.ktmt.huy.mylibs.SwitchMultiButton;
import com.ktmt.huy.utils.AnimationUtils;
import com.xiaopo.flying.sticker.MultiLineTextSticker;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Generic over the host type so init can keep it typed. The host's layout must hold every id that
 * init looks up, since listeners are set on the found views with no null check and a missing id
 * throws.
 */
public class TypoHelper<T extends Activity> {

    RelativeLayout rootLayout;
    SwitchMultiButton switchMultiButton;
    ToolsColor toolsColorText, toolsColorShadow, toolsColorBgTypo;
    ImageView ivHide;
    SeekBar sbShadowX, sbShadowY, sbShadowRadius, sbBgOpacity, sbTextOpacity;
    LinearLayout llColor, llShadow, llStyle, llBg;
    RecyclerView rvStyle;
    TextView btnCustomStyle;

    private T activity;
    /**
     * Drawable ids handed to StyleAdapter for the style list; some ids repeat, so different
     * positions can show the same image.
     */
    private int styleAry[] = new int[] {
            R.drawable.style2, R.drawable.style1,
            R.drawable.style1, R.drawable.style1, R.drawable.style9,
            R.drawable.style9, R.drawable.style8

    };
    /**
     * Tab shown last; it starts at 0, is compared with the new tab to pick the slide direction,
     * and is overwritten after each switch.
     */
    private int lastPosition = 0;

    /**
     * Private, so getInstance is the only way to get a helper.
     */
    private TypoHelper() {

    }

    /**
     * Returns a new helper on every call rather than a shared one, so a caller must keep the
     * instance it initialised to call show or hide later.
     */
    public static TypoHelper getInstance() {
        return new TypoHelper();
    }

    public TypoHelper init(final MultiLineTextSticker typo, T activity, final StickerView stickerView) {

        this.activity = activity;

        rootLayout = this.activity.findViewById(R.id.layout_typo_controller);
        switchMultiButton = this.activity.findViewById(R.id.switch_multi_button);
        toolsColorText = this.activity.findViewById(R.id.tool_color_text_typo);
        toolsColorShadow = this.activity.findViewById(R.id.tool_color_shadow_typo);
        toolsColorBgTypo = this.activity.findViewById(R.id.tool_color_bg_typo);
        ivHide = this.activity.findViewById(R.id.iv_hide_controller);
        sbShadowX = this.activity.findViewById(R.id.sb_shadowx);
        sbShadowY = this.activity.findViewById(R.id.sb_shadowy);
        sbShadowRadius = this.activity.findViewById(R.id.sb_shadow_radius);
        sbBgOpacity = this.activity.findViewById(R.id.sb_opacity_bg);
        sbTextOpacity = this.activity.findViewById(R.id.sb_opacity_text);

        llColor = this.activity.findViewById(R.id.ll_typo_color);
        llShadow = this.activity.findViewById(R.id.ll_typo_shadow);
        llStyle = this.activity.findViewById(R.id.ll_typo_style);
        llBg = this.activity.findViewById(R.id.ll_bg_typo);

        rvStyle = this.activity.findViewById(R.id.rv_style);

        btnCustomStyle = this.activity.findViewById(R.id.btn_custom_style);

        toolsColorText.setListener(new ToolsColor.ColorListener() {
            @Override
            public void getColor(int colorResult) {
                typo.setTextColor(colorResult);
                stickerView.invalidate();
            }
        });
        toolsColorShadow.setListener(new ToolsColor.ColorListener() {
            @Override
            public void getColor(int colorResult) {
                typo.setShadowColor(colorResult);
                stickerView.invalidate();
            }
        });
        toolsColorBgTypo.setListener(new ToolsColor.ColorListener() {
            @Override
            public void getColor(int colorResult) {
                typo.setBgColor(colorResult);
                stickerView.invalidate();
            }
        });
        // Caps the three shadow bars at 10, so the offsets and radius passed to the sticker run
        // from 0 to 10 in whole steps.
        sbShadowX.setMax(10);
        sbShadowY.setMax(10);
        sbShadowRadius.setMax(10);
        sbShadowX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed raw as the offset; invalidate makes the sticker view redraw
                // with the new value.
                typo.setShadowX(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbShadowY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                typo.setShadowY(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbShadowRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                typo.setShadowRadius(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbBgOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to alpha as progress*2/100, so 25 gives 0.5 and 50 gives 1.0. The
                // float cast keeps the fraction, since integer division would turn 25*2/100 into
                // 0.
                typo.setBgAlpha(((float) progress * 2) / 100);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbTextOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as the background opacity bar, applied to the text alpha.
                typo.setTextAlpha(((float) progress * 2) / 100);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Captured because inside the anonymous callbacks below, this refers to the callback and
        // not the helper.
        final TypoHelper helper = this;
        // Tapping the hide icon only slides the panel down; the helper stays bound to its views,
        // so show() can bring it back.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(ivHide, new UtilTouch.CustomTouchCallBack() {
            @Override
            public void invoke(View v, MotionEvent event) {
                helper.hide();
            }
        });

        switchMultiButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // All four sub-panels are set GONE first, so only the one chosen below becomes
                // visible.
                hideOther();
                switch (position) {
                    // style
                    case 0:
                        // Direction comes from the previous tab: going from tab 2 to tab 0 slides
                        // in from the left, going from 0 to a higher tab slides in from the right,
                        // and an equal index calls neither.
                        if (lastPosition > position) {
                            AnimationUtils.showFromLeft(llStyle);
                        } else if (lastPosition < position) {
                            AnimationUtils.showFromRight(llStyle);
                        }
                        break;

                    // color
                    case 1:
                        if (lastPosition > position) {
                            AnimationUtils.showFromLeft(llColor);
                        } else if (lastPosition < position) {
                            AnimationUtils.showFromRight(llColor);
                        }

                        break;

                    // shadow
                    case 2:
                        if (lastPosition > position) {
                            AnimationUtils.showFromLeft(llShadow);
                        } else if (lastPosition < position) {
                            AnimationUtils.showFromRight(llShadow);
                        }

                        break;

                    // bg
                    case 3:
                        if (lastPosition > position) {
                            AnimationUtils.showFromLeft(llBg);
                        } else if (lastPosition < position) {
                            AnimationUtils.showFromRight(llBg);
                        }

                        break;
                }

                // Stored after the animation choice, so the next switch compares against this tab.
                lastPosition = position;
            }
        });

        // Horizontal, not reversed, so styles scroll sideways in array order.
        rvStyle.setLayoutManager(new LinearLayoutManager(this.activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        StyleAdapter adapter = new StyleAdapter(this.activity.getApplicationContext(), styleAry, new IInteger() {
            @Override
            public void onItemSelect(int position) {
                // The picked index goes unchanged to the host's setStyle; any other host type
                // ignores the pick.
                if(TypoHelper.this.activity instanceof AddTypoActivity) {
                    ((AddTypoActivity)TypoHelper.this.activity).setStyle(position);
                }
                else if(TypoHelper.this.activity instanceof GridActivity) {
                    ((GridActivity)TypoHelper.this.activity).setStyle(position);
                }
            }
        });
        rvStyle.setAdapter(adapter);

        // Pressing the button opens the custom-style editor for either supported host; any other
        // host does nothing.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(btnCustomStyle, new UtilTouch.CustomTouchCallBack() {
            @Override
            public void invoke(View v, MotionEvent event) {

                if(helper.activity instanceof AddTypoActivity) {
                    // The current typography goes to CustomTypoActivity under the key "typo". The
                    // host gets the result in onActivityResult with REQUEST_CODE_CUSTOM_TYPO.
                    Intent intent = new Intent(helper.activity, CustomTypoActivity.class);
                    intent.putExtra("typo", ((AddTypoActivity)helper.activity).getTypography());
                    helper.activity.startActivityForResult(intent, GridActivity.REQUEST_CODE_CUSTOM_TYPO);
                }
                else if(helper.activity instanceof GridActivity) {
                    // Same launch for a GridActivity host, with the typography read from that
                    // activity instead.
                    Intent intent = new Intent(helper.activity, CustomTypoActivity.class);
                    intent.putExtra("typo", ((GridActivity)helper.activity).getTypography());
                    helper.activity.startActivityForResult(intent, GridActivity.REQUEST_CODE_CUSTOM_TYPO);
                }
            }
        });

        // The panel is shown as the last step, once every listener is in place.
        show();



        return this;
    }

    /**
     * Hides only the four sub-panels and leaves rootLayout itself on screen.
     */
    public void hideOther() {
        llBg.setVisibility(View.GONE);
        llStyle.setVisibility(View.GONE);
        llShadow.setVisibility(View.GONE);
        llColor.setVisibility(View.GONE);
    }

    public void show() {
        // Raises the panel above its sibling views so the slide-up is not drawn beneath them.
        rootLayout.bringToFront();
        AnimationUtils.slideToUp(rootLayout);
    }

    public void hide() {
        AnimationUtils.slideToDown(rootLayout, null);
    }

    /**
     * Static form for callers that hold no helper. It looks the panel up by id in the given
     * activity, so it works even if init never ran there, as long as that layout contains the id.
     */
    public static void hide(Activity activity) {
        AnimationUtils.slideToDown(activity.findViewById(R.id.layout_typo_controller), null);
    }
}
