/*
 * Full-screen placeholder shown while assets are imported; it closes itself as soon as a broadcast
 * with Application.ACTION_IMPORT_FINISHED arrives. The receiver is listened for only between
 * onResume and onPause, so a broadcast sent while the activity is paused is not seen.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import hr.fer.ztel.ictaac.egalerija_senior.Application;
import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.LoadingSplashActivityUI;

public class LoadingSplashActivity extends Activity {

    private LoadingSplashActivityUI loadingSplashActivityUI = new LoadingSplashActivityUI();
    /**
     * Created in onCreate, then registered in onResume and unregistered in onPause, so every
     * unregister has a matching register.
     */
    private BroadcastReceiver importFinishedReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(loadingSplashActivityUI.bind(this));

        // Any matching broadcast ends the activity; the intent's contents are not read.
        importFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only for the import-finished action.
        registerReceiver(importFinishedReceiver, new IntentFilter(Application.ACTION_IMPORT_FINISHED));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so no receiver is left registered once the
        // activity stops being in the foreground.
        unregisterReceiver(importFinishedReceiver);
    }
}
