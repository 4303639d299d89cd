/*
 * show puts the starting text in the arguments, shows the fragment under TAG through the
 * activity's support manager and returns it so the caller can chain setOnTextEditorListener. The
 * argument text is written into the EditText only on first creation, so after a recreation the
 * field keeps its own restored content. The cursor goes to the end of the text. onStart widens the
 * window to full width and asks for the soft keyboard. The listener is a plain field and is not
 * kept across recreation.
 */
package com.teldanix.demofontt.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.teldanix.demofontt.R;

/**
 * Asks for one text. Done closes the dialog and passes the text, as typed, to the listener; the
 * caller decides what an empty text means.
 */
public class TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";

    private TextEditor mTextEditor;

    public interface TextEditor {
        void onDone(String inputText);
    }

    public static TextEditorDialogFragment show(AppCompatActivity activity) {
        // Starts with an empty field.
        return show(activity, "");
    }

    /**
     * The listener is attached after show returns, which is before the view exists and before any
     * Done click can reach it.
     */
    public static TextEditorDialogFragment show(AppCompatActivity activity, String text) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, text);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public TextEditorDialogFragment setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_text_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText editText = view.findViewById(R.id.et_text_editor);
        // A null bundle means first creation; otherwise the EditText restores its own text and
        // overwriting it would lose the user's edits.
        if (savedInstanceState == null) {
            String text = getArguments().getString(EXTRA_INPUT_TEXT);
            editText.setText(text);
            editText.setSelection(editText.length());
        }
        editText.requestFocus();
        view.findViewById(R.id.tv_text_editor_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback, so the callback can open other UI
                // without this one on top.
                dismiss();
                // After a recreation the listener set by the caller is gone.
                if (mTextEditor != null) {
                    mTextEditor.onDone(editText.getText().toString());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart because the dialog's window exists by then; without it the window would
        // keep the default dialog width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with requestFocus on the field, this opens the keyboard as soon as the dialog
        // appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
