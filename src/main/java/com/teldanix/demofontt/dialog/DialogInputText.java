/*
 * Asks for a single line of text and hands the trimmed result to an AlertDialogListener. The
 * constructor shows the dialog at once, and the first show runs onCreate, so the layout and
 * editText exist before showView schedules the keyboard. The Yes and No buttons report through
 * UtilTouch's custom click callback, which notifies the listener and closes the dialog.
 */
package com.teldanix.demofontt.dialog;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teldanix.demofontt.R;
import com.ktmt.huy.baseads.utils.UtilTouch;

public class DialogInputText extends BaseDialog implements UtilTouch.OnCustomClickListener {
    private Context mContext;
    private EditText editText;
    private final AlertDialogListener alertDialogListener;

    @Override
    public void hideView() {
        super.hideView();
    }

    /**
     * Shows the dialog with the field prefilled by text.
     */
    public void showView(String text) {
        super.showView();
        if (editText != null) {
            editText.setText(text);
        }
        // Toggles the soft keyboard 500 ms after the show call; a toggle shows the keyboard when
        // it is hidden and hides it when it is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }


    @Override
    public void showView() {
        super.showView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Shows the dialog immediately, so creating an instance is enough to display it.
     */
    public DialogInputText(@NonNull Context context, AlertDialogListener alertDialogListener) {
        super(context);
        this.mContext = context;
        this.alertDialogListener = alertDialogListener;
        showView();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_input_text;
    }

    @Override
    protected void initData() {
        TextView tvYes = findViewById(R.id.tv_yes);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tvYes, DialogInputText.this);

        TextView tvNo = findViewById(R.id.tv_no);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tvNo, DialogInputText.this);
        editText = findViewById(R.id.edt_input);

    }

    @Override
    public void OnCustomClick(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.tv_no:
                // No reports onCancel, if a listener was given, then closes.
                if (alertDialogListener != null) alertDialogListener.onCancel();
                hideView();
                break;

            case R.id.tv_yes:
                // Input is trimmed before the check: "  hi " submits "hi", while an all-space
                // entry sets an error on the field and leaves the dialog open.
                if (!editText.getText().toString().trim().isEmpty()) {
                    if (alertDialogListener != null)
                        alertDialogListener.onSubmit(editText.getText().toString().trim());
                    hideView();
                } else {
                    editText.setError(mContext.getString(R.string.error_enter_valid));
                }
                break;
        }
    }


    public interface AlertDialogListener {
        void onCancel();

        void onSubmit(String name);
    }
}
