/*
 * Asks for a quote, which the user can type or pull at random from Quotes.qoutes, then hands the
 * trimmed text to an AlertDialogListener. The constructor shows the dialog at once, and the first
 * show runs onCreate, so initData has bound the buttons and editText before the keyboard is
 * toggled. Yes, No and Random report through UtilTouch's custom click callback.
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

import com.teldanix.demofontt.Quotes;
import com.teldanix.demofontt.R;
import com.ktmt.huy.baseads.utils.UtilTouch;

import java.util.Random;

public class DialogQuote extends BaseDialog implements UtilTouch.OnCustomClickListener {
    private Context mContext;
    private EditText editText;
    private final DialogQuote.AlertDialogListener alertDialogListener;


    @Override
    public void hideView() {
        super.hideView();
    }

    /**
     * Shows the dialog with the field prefilled by text, then toggles the soft keyboard 500 ms
     * later, as showView does.
     */
    public void showView(String text) {
        super.showView();
        if (editText != null) {
            editText.setText(text);
        }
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
        // Toggling after 500 ms shows the keyboard if it is hidden and hides it if it is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    public DialogQuote(@NonNull Context context, DialogQuote.AlertDialogListener alertDialogListener) {
        super(context);
        this.mContext = context;
        this.alertDialogListener = alertDialogListener;
        // Displays the dialog from the constructor, so a caller only needs to create it.
        showView();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_quote;
    }

    @Override
    protected void initData() {
        TextView tvYes = findViewById(R.id.tv_yes);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tvYes, DialogQuote.this);

        TextView tvNo = findViewById(R.id.tv_no);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tvNo, DialogQuote.this);

        TextView tvRandom = findViewById(R.id.tv_random);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tvRandom, DialogQuote.this);
        editText = findViewById(R.id.edt_input);

    }

    @Override
    public void OnCustomClick(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.tv_no:
                // No calls onCancel when a listener exists, then closes.
                if (alertDialogListener != null) alertDialogListener.onCancel();
                hideView();
                break;
            case R.id.tv_random:
                // Picks row 0 or 1 and column 0 to 9, so only those 20 cells of the quote table
                // are ever used. The pick replaces whatever was typed, and the dialog stays open.
                Random rand = new Random();
                int row = rand.nextInt(2);
                int column = rand.nextInt(10);
                String quote = Quotes.qoutes[row][column];
                editText.setText(quote);
                break;

            case R.id.tv_yes:
                // Trimming means "  text  " submits "text"; a blank or all-space field sets an
                // error and keeps the dialog open.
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
