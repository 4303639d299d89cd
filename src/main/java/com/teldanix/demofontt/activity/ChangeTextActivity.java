/*
 * Screen for editing a quote: it starts from the "text" extra if given, can fill a random entry
 * from Quotes, and on apply stores the edited text in a static field and finishes with RESULT_OK.
 * All four controls are routed through UtilTouch to the single OnCustomClick, which branches on
 * view id. The static value outlives the activity and is read through getQoute.
 */
package com.teldanix.demofontt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldanix.demofontt.Quotes;
import com.teldanix.demofontt.R;
import com.ktmt.huy.baseads.utils.UtilTouch;

import java.util.Random;

public class ChangeTextActivity extends AppCompatActivity implements UtilTouch.OnCustomClickListener {
    @BindView(R.id.edt_quote)
    EditText edtQuote;

    private String strMain= "";
    /**
     * Static, so the applied text is shared by every instance and kept after this activity
     * finishes.
     */
    private static String qoute="";

    public static String getQoute() {
        return qoute;
    }

    public static void setQoute(String qoute) {
        ChangeTextActivity.qoute = qoute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_text);
        ButterKnife.bind(this);
        if(getIntent().hasExtra("text")){
            // getString with a default gives "" if the key maps to null.
            strMain = getIntent().getExtras().getString("text","");
            edtQuote.setText(strMain);
        }
        // Each button is registered with this activity as listener, so OnCustomClick must handle
        // every id listed here.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_random),this);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_choose_quote),this);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_close),this);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.iv_apply),this);
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        switch (view.getId()){
            case R.id.iv_apply:
                // The text is stored statically before finishing; setResult gets only the result
                // code.
                setQoute(edtQuote.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("KEY_EXTRAS_QUOTE", edtQuote.getText().toString());
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_close:
                finish();
                break;

            case R.id.btn_random:
                Random r = new Random();
                // rand1 is 0 or 1 and rand2 is 0 to 9, so Quotes.qoutes needs at least two rows of
                // ten entries.
                int rand1 = r.nextInt(2);
                int rand2 = r.nextInt(10);
                edtQuote.setText(Quotes.qoutes[rand1][rand2]);
                break;
            case R.id.btn_choose_quote:
                break;
        }
    }
}
