/*
 * Shows a settings screen built from a preference resource and forwards certain preference changes
 * to a paired wearable, logging each one to Firebase Analytics. onCreate loads the preferences,
 * adds a toolbar on Lollipop and newer, and reads the peer id from the launching intent. onResume
 * and onPause register and unregister the change listener. Each handled key except the auto-change
 * one gets a fresh ConnectToWear built with that peer id, which is connected, sent the value and
 * stopped; the auto-change key instead creates or cancels an alarm through WatchFaceUtility.
 */
package com.galrora.watchface.watch1000;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Passed as the last argument of every logFirebase call in this class.
     */
    private static final String Settings = "Settings";
    /**
     * Read once in onCreate and handed to every ConnectToWear; it is null if the launching intent
     * carried no such extra.
     */
    private String mPeerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place when the window is
        // created.
        setTheme(R.style.AppThemeSettings);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_settings);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Climbs three parents up from the preference list to reach the layout that holds it; the
        // cast requires that ancestor to be a LinearLayout.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        // Passing root with attachToRoot false gives the toolbar that parent's layout params
        // without adding it; it is only added by the addView below.
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_settings, root, false);
        // Below Lollipop the toolbar is inflated but never added, so there is no navigation button
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Index 0 puts the toolbar above the preference list.
            root.addView(bar, 0);
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        mPeerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Because the listener is only registered between onResume and onPause, changes made while
        // the screen is paused are not forwarded.
        sharedPrefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
        if (key.equals(getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE))) {
            // A missing value reads as true, so the alarm is created in that case.
            if (sharedPreferences.getBoolean(getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE), true)) {
                WatchFaceUtility.createAlarm(this);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics, "True", getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE), Settings);
            } else {
                WatchFaceUtility.cancelAlarm(this);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics, "False", getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE), Settings);
            }
        }
        if (key.equals(getResources().getString(R.string.PREF_DYNAMIC_COLR))) {
            ConnectToWear connectWear = new ConnectToWear(this, mPeerId);
            connectWear.connectToGoogleApiClient();
            // Each change uses its own client that is connected, sent the value, logged and
            // stopped within this one callback.
            connectWear.sendDataToWear("DYNAMIC_COLOR", sharedPreferences.getBoolean(getResources().getString(R.string.PREF_DYNAMIC_COLR), true));
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, Boolean.toString(sharedPreferences.getBoolean(getResources().getString(R.string.PREF_DYNAMIC_COLR), true)), getResources().getString(R.string.PREF_DYNAMIC_COLR), Settings);
            connectWear.stopClient();
        }
        if (key.equals(getResources().getString(R.string.PREF_SPEAKER_TOGGLE))) {
            ConnectToWear connectWear = new ConnectToWear(this, mPeerId);
            connectWear.connectToGoogleApiClient();
            connectWear.sendDataToWear("SPEAKER_TOGGLE", sharedPreferences.getBoolean(getResources().getString(R.string.PREF_SPEAKER_TOGGLE), false));
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, Boolean.toString(sharedPreferences.getBoolean(getResources().getString(R.string.PREF_SPEAKER_TOGGLE), false)), getResources().getString(R.string.PREF_SPEAKER_TOGGLE), Settings);
            connectWear.stopClient();
        }
        if (key.equals(getResources().getString(R.string.PREF_SPEAKER_HOURLY_TOGGLE))) {
            ConnectToWear connectWear = new ConnectToWear(this, mPeerId);
            connectWear.connectToGoogleApiClient();
            connectWear.sendDataToWear("SPEAKER_HOURLY_TOGGLE", sharedPreferences.getBoolean(getResources().getString(R.string.PREF_SPEAKER_HOURLY_TOGGLE), false));
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, Boolean.toString(sharedPreferences.getBoolean(getResources().getString(R.string.PREF_SPEAKER_HOURLY_TOGGLE), false)), getResources().getString(R.string.PREF_SPEAKER_HOURLY_TOGGLE), Settings);
            connectWear.stopClient();
        }
        if (key.equals(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION))) {
            ConnectToWear connectWear = new ConnectToWear(this, mPeerId);
            connectWear.connectToGoogleApiClient();
            // Uses the single-string overload, so no key name is passed; a missing value is sent
            // as "Top".
            connectWear.sendDataToWear(sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top"));
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top"), getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), Settings);
            connectWear.stopClient();
        }
        if (key.equals(getResources().getString(R.string.PREF_DIGITALTEXT_FONT))) {
            ConnectToWear connectWear = new ConnectToWear(this, mPeerId);
            connectWear.connectToGoogleApiClient();
            // The font choice is stored as a string and parsed to an Integer, for example "2"
            // becomes 2; a missing value becomes 0. The log below uses "Fontname" as its default
            // instead.
            connectWear.sendDataToWear("DIGITALTEXT_FONT", Integer.valueOf(sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT), "0")));
            WatchFaceUtility.logFirebase(mFirebaseAnalytics, sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT), "Fontname"), getResources().getString(R.string.PREF_DIGITALTEXT_FONT), Settings);
            connectWear.stopClient();
        }
        if (key.equals(getResources().getString(R.string.PREF_WATCH_TYPE))) {
            ConnectToWear connectWear = new ConnectToWear(this, mPeerId);
            connectWear.connectToGoogleApiClient();
            // Only a stored value of exactly "Analog", or no stored value, sends true and logs
            // "Analog". Any other value, such as "Digital", sends false and logs "Digital".
            if (sharedPreferences.getString(getResources().getString(R.string.PREF_WATCH_TYPE), "Analog").equals("Analog")) {
                connectWear.sendDataToWear(true);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics, "Analog", getResources().getString(R.string.PREF_WATCH_TYPE), Settings);
            } else {
                connectWear.sendDataToWear(false);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics, "Digital", getResources().getString(R.string.PREF_WATCH_TYPE), Settings);
            }
            connectWear.stopClient();
        }
    }
}
