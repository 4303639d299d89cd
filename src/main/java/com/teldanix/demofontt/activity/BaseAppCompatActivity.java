/*
 * Base activity that wraps each subclass's context for Calligraphy fonts and offers shared
 * helpers: toolbar setup with an optional back arrow that finishes the activity, snackbar
 * messages, one- and two-button alert dialogs, and a connectivity check. The dialog helpers store
 * the given listener in a public field, and the button callbacks read that field at click time,
 * not the argument. mContext is set in onCreate, so it stays null until a subclass has called
 * super.onCreate.
 */
package com.teldanix.demofontt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.teldanix.demofontt.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseAppCompatActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, before any activity instance exists, letting AppCompat
        // resolve vector drawables referenced from resources such as selectors.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    public Context mContext;

    /**
     * Shared by both dialog helpers; each show call overwrites it, so buttons of a dialog still
     * open call whichever listener was passed last.
     */
    public onDialogClickListener onDialogClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * btnBack is unboxed, so passing null throws; when true the navigation icon finishes this
     * activity.
     */
    public void setToolbar(Toolbar mToolbar, String title, Boolean btnBack) {
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        if (btnBack) {
            mToolbar.setNavigationIcon(R.drawable.selector_back_button);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen here, before any layout is inflated, so Calligraphy can apply font
        // attributes to the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    private void showToast(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    public void showSnakeBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * message is a string resource id; the single button dismisses the dialog and then calls
     * onPositive.
     */
    public void showOKAlert(int message, onDialogClickListener dialogListener) {

        onDialogClickListener = dialogListener;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDialogClickListener.onPositive();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }


    /**
     * All three int arguments are string resource ids; positive calls onPositive and negative
     * calls onNegative, each after dismissing.
     */
    public void showPositiveNegativeAlert(int mes, int itemTagPositive, int itemTagNegative, onDialogClickListener dialogListener) {
        onDialogClickListener = dialogListener;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(mes);
        alertDialogBuilder.setPositiveButton(itemTagPositive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDialogClickListener.onPositive();
                    }
                });
        alertDialogBuilder.setNegativeButton(itemTagNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onDialogClickListener.onNegative();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }



    public interface onDialogClickListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Returns false and shows a long snackbar on v when there is no active network. Otherwise
     * returns true only for a Wi-Fi or mobile connection; any other type returns false with no
     * message.
     */
    public boolean isConnectedToInternet(View v) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Snackbar.make(v, R.string.msg_no_internet, Snackbar.LENGTH_LONG).show();
            return false;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }


}
