// Stand-in for the maker's helper library (com.ktmt.huy.baseads): base activity with a toast helper.
// Ads stand-in: showInterstitialRandom shows nothing.
package com.ktmt.huy.baseads.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivityCompat extends AppCompatActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** No ads here: there is never an interstitial to show. */
    public void showInterstitialRandom(boolean force) {
    }
}
