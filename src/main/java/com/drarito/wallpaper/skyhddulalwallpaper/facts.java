package com.drarito.wallpaper.skyhddulalwallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen stare's main button opens when neither the store page nor the browser link applies.
 */
public class facts extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facts);
    }
}
