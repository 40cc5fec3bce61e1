/*
 * Shows the settings screen, built from the preference XML resource, on an ActionBarSherlock
 * preference activity.
 */
package com.torlevex.indiannewspaper;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class feedPreferenceActivity extends SherlockPreferenceActivity {
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
    }
}
