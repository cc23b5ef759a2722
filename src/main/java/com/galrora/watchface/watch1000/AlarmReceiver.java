/*
 * Advances the saved face position within the saved category when the alarm broadcast arrives,
 * wrapping to the first face after the last, saves it and sends the category and position to the
 * watch.
 */
package com.galrora.watchface.watch1000;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/* Auto change: moves the watch to the next face of the saved category, back to the first after the last */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        WatchFaceUtility.initListFavImages(sp);
        int category = sp.getInt("IMAGE_CATEGORY", 0);
        int position = sp.getInt("IMAGE_POSITION", 0) + 1;
        // With 12 faces, a stored position of 11 becomes 12, which is out of range, so it wraps to
        // 0.
        if (position >= WatchFaceUtility.getArrayLengthBasedOnSection(category)) {
            position = 0;
        }
        sp.edit().putInt("IMAGE_POSITION", position).apply();
        ConnectToWear connectWear = new ConnectToWear(context, null);
        connectWear.connectToGoogleApiClient();
        connectWear.sendDataToWear(context, category, position);
        connectWear.stopClient();
    }
}
