package com.drarito.wallpaper.skyhddulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Countdown screen that AdHelper starts for a result before it shows an ad. It shows the "racer"
 * text and, once "rusty" seconds have passed, finishes with RESULT_OK. Leaving it earlier keeps
 * RESULT_CANCELED, so no ad shows.
 */
public class dhevan extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable countdownDone = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhevan);
        ((TextView) findViewById(R.id.racer)).setText(getIntent().getStringExtra("racer"));
        handler.postDelayed(countdownDone, getIntent().getLongExtra("rusty", 0) * 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownDone);
        super.onDestroy();
    }
}
