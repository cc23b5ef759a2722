/*
 * Drives the SelectWatch launch flow under Robolectric: the first-run watch-type dialog, the round
 * or square choice, the companion install step and the routes a returning user takes. It also
 * checks OnboardScreen's start button. Each test clears Wearable.sNodes, the node list the
 * Wearable calls here return, and reads the default preferences where the activity keeps WATCHFACE
 * and SHOW_TUTORIAL. Tests start the app through launch() and answer the dialog with chooseWatch.
 */
package com.galrora.watchface.watch1000;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectWatchTest {

    private SharedPreferences mSp;

    @Before
    public void setUp() {
        Wearable.sNodes.clear();
        mSp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private SelectWatch launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the package's launch intent exercises the manifest's launcher entry. The
        // cast fails if that entry is not SelectWatch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SelectWatch activity = Robolectric.buildActivity(SelectWatch.class, intent).setup().get();
        // Idling runs work the activity posted during setup, such as showing the chooser dialog,
        // before the tests inspect it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * As the tests show, row 0 leads to the Android Wear path, row 1 to a store listing for
     * another app and row 2 to the not-supported toast.
     */
    private void chooseWatch(int which) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(which).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A one-second idle also runs delayed tasks, so the dismissal and whatever the choice
        // starts have happened before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void firstRunAndroidWearShowsRoundSquareChooser() {
        SelectWatch activity = launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select your watch", dialog.getTitleView().getText().toString());
        // The main layout stays invisible until a watch type is chosen.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linearMainWatch).getVisibility());

        chooseWatch(0);

        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearMainWatch).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void samsungGearOpensGearStoreAndOtherWatchIsNotSupported() {
        SelectWatch gear = launch();
        chooseWatch(1);
        assertEquals("market://details?id=com.galrora.gear.watch1000",
                shadowOf(gear).getNextStartedActivity().getDataString());
        assertTrue(gear.isFinishing());

        // A fresh launch in the same test checks the third row without a second test method.
        SelectWatch other = launch();
        chooseWatch(2);
        assertEquals("Sorry your watch is not supported !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    @Test
    public void roundThenNextInstallsWearAppThenOpensConfig() {
        // mIntents records the intents sent to this node, which lets the test see the store
        // listing that was pushed to the watch.
        Node watch = new Node("watch", false);
        Wearable.sNodes.add(watch);
        SelectWatch activity = launch();
        chooseWatch(0);
        Button next = activity.findViewById(R.id.btnNext);

        // Choosing round and pressing Next stores WATCHFACE 1, schedules the auto-change alarm and
        // turns the button into the companion install step.
        activity.findViewById(R.id.imageViewRound).performClick();
        next.performClick();
        assertEquals(1, mSp.getInt("WATCHFACE", 0));
        assertNotNull(shadowOf(activity.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearInstallCompanion).getVisibility());
        assertEquals("INSTALL COMPANION APP", next.getText().toString());

        // The second press sends the listing to the watch node rather than starting a phone
        // activity, and the button label returns to "Next".
        next.performClick();
        assertEquals("market://details?id=com.galrora.watchface.watch1000", watch.mIntents.get(0).getDataString());
        assertEquals("Next", next.getText().toString());

        // The third press leaves for WatchFaceConfig.
        next.performClick();
        assertEquals(WatchFaceConfig.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void squareSavesWatchFaceTwo() {
        SelectWatch activity = launch();
        chooseWatch(0);
        activity.findViewById(R.id.imageViewSquare).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(2, mSp.getInt("WATCHFACE", 0));
    }

    @Test
    public void returningUserSeesTutorialOnceThenConfig() {
        Wearable.sNodes.add(new Node("watch", true));
        // SHOW_TUTORIAL is left unset so it takes its default of true, and the first launch goes
        // to onboarding.
        mSp.edit().putInt("WATCHFACE", 1).commit();

        Intent first = shadowOf(launch()).getNextStartedActivity();
        assertEquals(OnboardScreen.class.getName(), first.getComponent().getClassName());
        // The tutorial flag is cleared on that first launch, so the second launch goes straight to
        // config.
        assertFalse(mSp.getBoolean("SHOW_TUTORIAL", true));

        Intent second = shadowOf(launch()).getNextStartedActivity();
        assertEquals(WatchFaceConfig.class.getName(), second.getComponent().getClassName());
        // The default of true makes this pass only when the extra is present and false; here a
        // node is present.
        assertFalse(second.getBooleanExtra("WATCH_CONNECTED", true));
    }

    @Test
    public void returningUserWithoutWatchIsToldAndConfigKnows() {
        mSp.edit().putInt("WATCHFACE", 2).putBoolean("SHOW_TUTORIAL", false).commit();

        Intent intent = shadowOf(launch()).getNextStartedActivity();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have no android wear devices connected"));
        // With no nodes the extra is true. The default of false ensures the assertion proves the
        // extra was put.
        assertTrue(intent.getBooleanExtra("WATCH_CONNECTED", false));
        // The config activity built from that same intent shows its own not-connected toast.
        Robolectric.buildActivity(WatchFaceConfig.class, intent).setup();
        assertEquals("Your android wear is not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialButtonOpensConfigWithPeerId() {
        // PEER_ID must be carried from onboarding into the config intent unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnboardScreen.class)
                .putExtra("PEER_ID", "peer");
        ActivityController<OnboardScreen> controller = Robolectric.buildActivity(OnboardScreen.class, intent).setup();

        controller.get().findViewById(R.id.btnStart).performClick();

        Intent config = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WatchFaceConfig.class.getName(), config.getComponent().getClassName());
        assertEquals("peer", config.getStringExtra("PEER_ID"));
        assertTrue(controller.get().isFinishing());
    }
}
