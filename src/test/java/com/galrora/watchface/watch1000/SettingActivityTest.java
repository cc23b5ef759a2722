/*
 * Checks SettingActivity end to end against one connected node: each preference change must reach
 * the watch as a message and be logged to analytics, and the auto-change checkbox must cancel or
 * schedule the daily alarm. It also checks that firing that alarm advances the saved face within
 * its category and sends it. setUp registers the node whose mMessages keeps the raw bytes sent to
 * it, and received() decodes them in order.
 */
package com.galrora.watchface.watch1000;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Node mWatch;
    private ShadowAlarmManager mAlarms;

    @Before
    public void setUp() {
        Wearable.sNodes.clear();
        // A single node receives every message, so received() sees the full sequence.
        mWatch = new Node("watch", true);
        Wearable.sNodes.add(mWatch);
        mAlarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    private List<String> received() {
        List<String> messages = new ArrayList<String>();
        for (byte[] message : mWatch.mMessages) {
            // Decoding with the default charset matches the getBytes() call that produced the
            // bytes.
            messages.add(new String(message));
        }
        return messages;
    }

    @Test
    public void eachSettingIsSentToWatchAndLogged() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ((ListPreference) activity.findPreference(activity.getString(R.string.PREF_WATCH_TYPE))).setValue("Digital");
        ((ListPreference) activity.findPreference(activity.getString(R.string.PREF_DIGITALTEXT_DIRECTION))).setValue("Bottom");
        ((ListPreference) activity.findPreference(activity.getString(R.string.PREF_DIGITALTEXT_FONT))).setValue("1");
        ((CheckBoxPreference) activity.findPreference(activity.getString(R.string.PREF_DYNAMIC_COLR))).setChecked(true);
        ((CheckBoxPreference) activity.findPreference(activity.getString(R.string.PREF_SPEAKER_TOGGLE))).setChecked(true);
        ((CheckBoxPreference) activity.findPreference(activity.getString(R.string.PREF_SPEAKER_HOURLY_TOGGLE))).setChecked(true);
        // Idling lets queued listeners and send callbacks run before the messages are read.
        ShadowLooper.idleMainLooper();

        // "Digital" arrives as WATCH_TYPE=false, the PREF_DYNAMIC_COLR preference is sent under
        // the key DYNAMIC_COLOR, and every message ends in className=EMPTY.
        assertEquals(Arrays.asList("WATCH_TYPE=false;className=EMPTY", "DIGITALTEXT_DIRECTION=Bottom;className=EMPTY",
                "DIGITALTEXT_FONT=1;className=EMPTY", "DYNAMIC_COLOR=true;className=EMPTY",
                "SPEAKER_TOGGLE=true;className=EMPTY", "SPEAKER_HOURLY_TOGGLE=true;className=EMPTY"), received());
        List<String> events = FirebaseAnalytics.getInstance(activity).mEvents;
        // Only the newest analytics event is checked, and its item_id carries the preference name.
        assertTrue(events.get(events.size() - 1).contains("item_id=speaker_hourly_toggle"));
    }

    @Test
    public void autoChangeSettingCancelsAndSetsAlarm() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBoxPreference autoChange = (CheckBoxPreference) activity.findPreference(activity.getString(R.string.PREF_AUTO_WATCH_CHANGE));

        // Unchecking cancels any scheduled alarm, and checking schedules it again.
        autoChange.setChecked(false);
        assertNull(mAlarms.getNextScheduledAlarm());
        autoChange.setChecked(true);
        assertNotNull(mAlarms.getNextScheduledAlarm());
    }

    @Test
    public void autoChangeAlarmMovesWatchToNextFaceOfCategory() throws Exception {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Category 3 has two faces, so from position 0 the position goes to 1 and then wraps back
        // to 0.
        sp.edit().putInt("IMAGE_CATEGORY", 3).putInt("IMAGE_POSITION", 0).commit();
        WatchFaceUtility.createAlarm(RuntimeEnvironment.getApplication());

        // The test fires the PendingIntent that createAlarm registered instead of waiting for
        // midnight.
        PendingIntent alarm = mAlarms.getNextScheduledAlarm().operation;

        alarm.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sp.getInt("IMAGE_POSITION", -1));
        alarm.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, sp.getInt("IMAGE_POSITION", -1));

        // Each move is both saved to preferences and sent as a message, in firing order.
        assertEquals(Arrays.asList("IMAGE_CATEGORY=3;IMAGE_POSITION=1;className=EMPTY",
                "IMAGE_CATEGORY=3;IMAGE_POSITION=0;className=EMPTY"), received());
    }
}
