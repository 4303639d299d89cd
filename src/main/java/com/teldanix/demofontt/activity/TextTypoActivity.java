/*
 * Lets the user rewrite a typography sticker's lines as one multiline text. onCreate joins the
 * incoming lines with newlines, but only on a fresh start, so a restored edit is kept. done splits
 * the text again and keeps non-blank lines up to the slot limit. It then returns them, or shows an
 * error and stays open if none remain.
 */
package com.teldanix.demofontt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teldanix.demofontt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the lines of a typography sticker: extra "data" (String[]) in, one line per row. Done
 * returns RESULT_OK with "data" = the non-blank lines, at most 9 (the editor has 9 line slots).
 * Close or back returns RESULT_CANCELED.
 */
public class TextTypoActivity extends AppCompatActivity {

    private static final int MAX_LINES = 9;

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_typo);
        mEditText = findViewById(R.id.et_typo);
        String[] lines = getIntent().getStringArrayExtra("data");
        // Skipped on recreation, because the EditText restores its own text from the saved state.
        if (savedInstanceState == null && lines != null) {
            mEditText.setText(TextUtils.join("\n", lines));
            mEditText.setSelection(mEditText.length());
        }
        findViewById(R.id.tv_typo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_typo_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        List<String> result = new ArrayList<>();
        // Lines after the ninth non-blank one are dropped without notice. Kept lines keep their
        // spaces: "a\n \n b" returns {"a", " b"}.
        for (String line : mEditText.getText().toString().split("\n")) {
            if (!line.trim().isEmpty() && result.size() < MAX_LINES) {
                result.add(line);
            }
        }
        if (result.isEmpty()) {
            mEditText.setError(getString(R.string.editor_typo_empty));
            return;
        }
        Intent data = new Intent();
        data.putExtra("data", result.toArray(new String[0]));
        setResult(RESULT_OK, data);
        finish();
    }
}
