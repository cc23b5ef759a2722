/*
 * Holds the static catalogue of face drawables by category and the in-memory favourites list, plus
 * helpers for number formatting, toasts, analytics events and the daily auto-change alarm.
 * Category names and IMAGE_IDS rows share indexes, so a (category, position) pair picks a
 * drawable. Index 0 is Favourites, whose entries are "category,position" strings resolved back
 * through IMAGE_IDS. listFavImages is shared static state; it stays empty until initListFavImages
 * loads it from preferences.
 */
package com.galrora.watchface.watch1000;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * All members are static; the class holds no per-instance state.
 */
public class WatchFaceUtility {

    /**
     * There are 21 names, and their order must match the rows of IMAGE_IDS. The config screen
     * builds one tab per name, so index 20 is "Illusion".
     */
    public static final String[] Category = {"Favourites", "Abstract", "Birds", "Cats", "Christmas", "Clipart",
            "Dogs", "Flowers", "Gradient", "Inspiring", "Life", "Music", "Nature", "Occassion", "Love", "Seasons",
            "Smiley", "Space", "Sports", "Wild Animals", "Illusion"};

    /* Digital fonts in assets, indexed by the PREF_DIGITALTEXT_FONT values */
    public static final String[] FONTS_PATH = {"fonts/DSEG7Classic-Regular.ttf", "fonts/DSEG14Classic-Regular.ttf"};

    /**
     * insertIntoList refuses once the list already holds 20 entries, so a 21st favourite is
     * rejected.
     */
    private static final int FAVOURITES_LIMIT = 20;

    /* Images of each Category; Favourites (0) are in listFavImages */
    private static final int[][] IMAGE_IDS = {
            {},
            {R.drawable.abstract_1, R.drawable.abstract_2},
            {R.drawable.birds_1, R.drawable.birds_2},
            {R.drawable.cats_1, R.drawable.cats_2},
            {R.drawable.christmas_1, R.drawable.christmas_2},
            {R.drawable.clipart_1, R.drawable.clipart_2},
            {R.drawable.dogs_1, R.drawable.dogs_2},
            {R.drawable.flowers_1, R.drawable.flowers_2},
            {R.drawable.gradient_1, R.drawable.gradient_2},
            {R.drawable.inspiring_1, R.drawable.inspiring_2},
            {R.drawable.life_1, R.drawable.life_2},
            {R.drawable.music_1, R.drawable.music_2},
            {R.drawable.nature_1, R.drawable.nature_2},
            {R.drawable.occassion_1, R.drawable.occassion_2},
            {R.drawable.love_1, R.drawable.love_2},
            {R.drawable.seasons_1, R.drawable.seasons_2},
            {R.drawable.smiley_1, R.drawable.smiley_2},
            {R.drawable.space_1, R.drawable.space_2},
            {R.drawable.sports_1, R.drawable.sports_2},
            {R.drawable.wildanimals_1, R.drawable.wildanimals_2},
            {R.drawable.illusion_1, R.drawable.illusion_2}
    };

    /* Favourite faces as "category,position", kept in the STRING_SET preference */
    public static List<String> listFavImages = new ArrayList<String>();

    public static void initListFavImages(SharedPreferences sp) {
        // The list is rebuilt from the stored set, so its order follows that set's iteration
        // order, not the order in which favourites were added.
        listFavImages = new ArrayList<String>(sp.getStringSet("STRING_SET", new HashSet<String>()));
    }

    public static boolean searchList(int category, int position) {
        return listFavImages.contains(category + "," + position);
    }

    /**
     * Returns 1 when the entry is added and 0 when the list is full. A pair already in the list is
     * not rejected here.
     */
    public static int insertIntoList(int category, int position) {
        if (listFavImages.size() >= FAVOURITES_LIMIT) {
            return 0;
        }
        listFavImages.add(category + "," + position);
        return 1;
    }

    /* In Favourites (section 0) position is the index in listFavImages */
    public static int deleteFromList(int section, int position) {
        // In Favourites the grid position is a list index. An index out of range returns 0 instead
        // of throwing.
        if (section == 0) {
            if (position < 0 || position >= listFavImages.size()) {
                return 0;
            }
            listFavImages.remove(position);
            return 1;
        }
        // Other sections remove the first "section,position" entry, for example "3,1", and return
        // 0 when it is absent.
        return listFavImages.remove(section + "," + position) ? 1 : 0;
    }

    public static int getImageIdBasedonPosition(int category, int position) {
        if (category == 0) {
            // A favourite "2,1" resolves to IMAGE_IDS[2][1], which is birds_2. A position past the
            // list end throws IndexOutOfBoundsException.
            String[] favourite = listFavImages.get(position).split(",");
            return IMAGE_IDS[Integer.parseInt(favourite[0])][Integer.parseInt(favourite[1])];
        }
        return IMAGE_IDS[category][position];
    }

    public static int getArrayLengthBasedOnSection(int section) {
        // Favourites report the current list size, so an empty list gives a length of 0.
        return section == 0 ? listFavImages.size() : IMAGE_IDS[section].length;
    }

    public static String formatTwoDigitNumber(int number) {
        // Locale.US keeps the digits ASCII; 7 becomes "07" and 12 stays "12".
        return String.format(Locale.US, "%02d", number);
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void logFirebase(FirebaseAnalytics firebaseAnalytics, String value, String name, String contentType) {
        Bundle bundle = new Bundle();
        // name goes into ITEM_ID and value into ITEM_NAME, so the tests find the preference key as
        // item_id.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /* Auto change: AlarmReceiver moves the watch to the next face every day at midnight */
    public static void createAlarm(Context context) {
        // Milliseconds are not cleared, so the first trigger lands within one second after
        // midnight.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Called at 15:40, the calendar first moves back to 00:00:00 of the same day, and this
        // step moves it to midnight at the start of the next day.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC follows wall-clock time and does not wake a sleeping device; INTERVAL_DAY repeats
        // the alarm every 24 hours from that first midnight.
        alarmManager.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                getAlarmIntent(context));
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmIntent(context));
    }

    private static PendingIntent getAlarmIntent(Context context) {
        // The same request code, 0, and the same target intent give a matching PendingIntent each
        // time, which lets cancelAlarm remove the alarm that createAlarm set.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
