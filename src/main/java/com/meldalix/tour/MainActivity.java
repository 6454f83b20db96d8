/*
 * Starts the app by placing a TransportFragment in the activity's content view.
 */
package com.meldalix.tour;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meldalix.tour.controller.TransportFragment;

/**
 * Launcher activity hosting the Transport fragment
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the earlier one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TransportFragment()).commit();
        }
    }
}
