/*
 * Shows the splash layout full screen with no title bar, then a Handler on the main thread
 * finishes the activity once SPLASH_DURATION_MS has passed, which uncovers whatever lies below it.
 */
package hr.fer.ztel.ictaac.egalerija_senior.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import hr.fer.ztel.ictaac.egalerija_senior.activity.anko.IntroSplashActivityUI;

/**
 * Full-screen logo shown over the home screen once per process; it finishes itself after a while.
 */
public class IntroSplashActivity extends Activity {

    public static final long SPLASH_DURATION_MS = 2000;

    private IntroSplashActivityUI introSplashActivityUI = new IntroSplashActivityUI();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(introSplashActivityUI.bind(this));

        // The Runnable is posted in onCreate, so it runs about 2000 ms after the activity is
        // created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_DURATION_MS);
    }
}
