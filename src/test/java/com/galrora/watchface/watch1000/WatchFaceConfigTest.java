/*
 * Exercises WatchFaceConfig, the face browser: category tabs and drawer, the image grid, picking a
 * face, the favourites button, the digital preview and the menus. open() stores WATCHFACE (1 gives
 * round views and 2 square ones, as the asserts show), passes an optional PEER_ID and keeps the
 * controller so a test can destroy the screen and reopen it. The helpers reach grid cells through
 * the RecyclerView, read the resource each drawable came from and search the view tree for a shown
 * text. Wearable.sNodes is cleared first, so only tests that add nodes receive messages.
 */
package com.galrora.watchface.watch1000;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceConfigTest {

    private SharedPreferences mSp;
    private ActivityController<WatchFaceConfig> mController;

    @Before
    public void setUp() {
        Wearable.sNodes.clear();
        mSp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private WatchFaceConfig open(int watchFace, String peerId) {
        mSp.edit().putInt("WATCHFACE", watchFace).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchFaceConfig.class).putExtra("PEER_ID", peerId);
        mController = Robolectric.buildActivity(WatchFaceConfig.class, intent).setup().visible();
        // A one-second idle lets delayed UI work, such as the grid's layout, finish before the
        // tests query views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return mController.get();
    }

    private void selectFromDrawer(WatchFaceConfig activity, int id) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private View gridItem(WatchFaceConfig activity, int position) {
        // The view holder is null for a position that has not been laid out, so this helper needs
        // the grid visible and idled; otherwise it throws a NullPointerException.
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int resId(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Robolectric records the resource id each drawable was loaded from, so tests can compare
        // it with R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            // A matching text counts only if it is actually on screen, which means it and all its
            // ancestors are visible.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void browseShowsCategoriesAsTabsAndGrid() {
        WatchFaceConfig activity = open(1, null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertTrue(activity.findViewById(R.id.watchImage) instanceof CircularImageView);
        // There is one tab per WatchFaceUtility.Category entry, 21 in total.
        assertEquals(21, tabs.getTabCount());
        assertEquals("Illusion", tabs.getTabAt(20).getText().toString());
        // With no saved category, the screen opens on index 1, Abstract.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_ticks).getVisibility());
        // Grid position 1 in Abstract maps through IMAGE_IDS[1][1] to abstract_2.
        assertEquals(R.drawable.abstract_2, resId(gridItem(activity, 1).findViewById(R.id.imgRound)));

        selectFromDrawer(activity, R.id.categoryBirds);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(R.drawable.birds_1, resId(gridItem(activity, 0).findViewById(R.id.imgRound)));

        selectFromDrawer(activity, R.id.categoryFavourites);
        // An empty favourites list shows the placeholder text and hides the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoFavSelected).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void squareWatchShowsSquareFaces() {
        WatchFaceConfig activity = open(2, null);
        // The square shape uses a different preview view and the imgSquare image in each grid
        // cell.
        assertTrue(activity.findViewById(R.id.watchImage) instanceof RoundedImageView);
        assertEquals(R.drawable.abstract_1, resId(gridItem(activity, 0).findViewById(R.id.imgSquare)));
    }

    @Test
    public void pickingFaceSendsItToWatchSavesAndShowsIt() {
        Node watch = new Node("watch", true);
        Wearable.sNodes.add(watch);
        WatchFaceConfig activity = open(1, null);

        gridItem(activity, 1).performClick();

        assertEquals(R.drawable.abstract_2, resId(activity.findViewById(R.id.watchImage)));
        assertEquals(1, mSp.getInt("IMAGE_CATEGORY", 0));
        assertEquals(1, mSp.getInt("IMAGE_POSITION", 0));
        String sent = new String(watch.mMessages.get(watch.mMessages.size() - 1));
        // With no PEER_ID, the message goes to the connected node and is tagged
        // className=WATCHFACECONFIG.
        assertEquals("IMAGE_CATEGORY=1;IMAGE_POSITION=1;className=WATCHFACECONFIG", sent);
    }

    @Test
    public void pickingFaceFromWatchConfigSendsOnlyToThatWatch() {
        Node peer = new Node("peer", true);
        Node other = new Node("other", true);
        Wearable.sNodes.addAll(Arrays.asList(peer, other));
        WatchFaceConfig activity = open(1, "peer");

        gridItem(activity, 0).performClick();

        assertTrue(new String(peer.mMessages.get(peer.mMessages.size() - 1)).startsWith("IMAGE_CATEGORY=1;IMAGE_POSITION=0"));
        // With a PEER_ID, only that node is messaged, even though another node is connected.
        assertTrue(other.mMessages.isEmpty());
    }

    @Test
    public void favouriteButtonAddsAndRemovesShownFaceAndKeepsIt() {
        WatchFaceConfig activity = open(1, null);
        gridItem(activity, 1).performClick();
        View fab = activity.findViewById(R.id.fab_main);

        // The button toggles the shown face: the first press adds it, the second removes it and
        // the third adds it again.
        fab.performClick();
        assertTrue(WatchFaceUtility.searchList(1, 1));
        fab.performClick();
        assertFalse(WatchFaceUtility.searchList(1, 1));
        fab.performClick();
        ShadowLooper.idleMainLooper();
        // The grid row's favourite mark updates only after the main looper idles.
        assertEquals(View.VISIBLE, gridItem(activity, 1).findViewById(R.id.imgFav).getVisibility());

        // Destroying the screen and reopening it shows that the favourite was saved and reloaded,
        // not just held in memory.
        mController.pause().stop().destroy();
        WatchFaceConfig reopened = open(1, null);
        selectFromDrawer(reopened, R.id.categoryFavourites);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(R.drawable.abstract_2, resId(gridItem(reopened, 0).findViewById(R.id.imgRound)));
    }

    @Test
    public void removingLastFavouriteInFavouritesShowsNoFavouritesText() {
        // "2,1" is Birds position 1, which resolves to birds_2.
        mSp.edit().putStringSet("STRING_SET", new HashSet<String>(Arrays.asList("2,1"))).commit();
        WatchFaceConfig activity = open(1, null);
        selectFromDrawer(activity, R.id.categoryFavourites);

        gridItem(activity, 0).performClick();
        assertEquals(R.drawable.birds_2, resId(activity.findViewById(R.id.watchImage)));
        // The button removes the face being shown, and that empties the list and brings back the
        // placeholder.
        activity.findViewById(R.id.fab_main).performClick();

        assertTrue(WatchFaceUtility.listFavImages.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoFavSelected).getVisibility());
    }

    @Test
    public void favouriteButtonRefusesOverLimitAndOnAnotherTab() {
        HashSet<String> favourites = new HashSet<String>();
        // 10 categories with 2 faces each give 20 favourites, which equals FAVOURITES_LIMIT, so
        // any insert is refused.
        for (int category = 1; category <= 10; category++) {
            favourites.add(category + ",0");
            favourites.add(category + ",1");
        }
        // The saved face is in category 11, whose faces are not in the set, so the button tries to
        // add it and hits the limit.
        mSp.edit().putStringSet("STRING_SET", favourites).putInt("CHANGED_CATEGORY", 1).putInt("IMAGE_CATEGORY", 11).commit();
        WatchFaceConfig activity = open(1, null);

        activity.findViewById(R.id.fab_main).performClick();
        assertEquals("Favourites Limit exceeded", ShadowToast.getTextOfLatestToast());

        // On the Birds tab the button refuses with a different message. The test looks for it as
        // shown text under main_content rather than as a toast.
        selectFromDrawer(activity, R.id.categoryBirds);
        activity.findViewById(R.id.fab_main).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows(activity.findViewById(R.id.main_content), "Please select watchface first"));
    }

    @Test
    public void previewFollowsDigitalSettings() {
        // These are the string preferences SettingActivity writes. Font "1" selects FONTS_PATH[1].
        mSp.edit().putString("watch_type", "Digital").putString("digitaltext_direction", "Bottom")
                .putString("digitaltext_font", "1").commit();
        WatchFaceConfig activity = open(1, null);

        LinearLayout digital = activity.findViewById(R.id.linearDigitalText);
        TextView time = activity.findViewById(R.id.txt_digitalText);
        assertEquals(View.VISIBLE, digital.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_ticks).getVisibility());
        // The "Bottom" direction places the digital text at the bottom centre.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, digital.getGravity());
        // The time has one or two hour digits, such as 9:05 or 14:30, so the check does not depend
        // on the current hour or format.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
        // The family name reported for the typeface is the asset path it was loaded from.
        assertEquals("fonts/DSEG14Classic-Regular.ttf", shadowOf(time.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void menusOpenSettingsStoreListingsAndHelp() {
        WatchFaceConfig activity = open(1, null);

        shadowOf(activity).clickMenuItem(R.id.action_settings_toolbar);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        // Rate us opens this app's store listing, and the next item opens a publisher search.
        assertEquals("market://details?id=com.galrora.watchface.watch1000", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_ourotherapp);
        assertEquals("market://search?q=pub:Example Apps", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_help_toolbar);
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The drawer repeats two toolbar actions and must start the same targets.
        selectFromDrawer(activity, R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        selectFromDrawer(activity, R.id.action_ourotherapp);
        assertEquals("market://search?q=pub:Example Apps", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
