/*
 * Lets the user browse watch-face images by category in a two-column grid, preview the chosen face
 * as round or square, and send that choice and the display settings to a paired wearable through
 * ConnectToWear. onCreate reads shared preferences and builds the toolbar, the drawer and one tab
 * per WatchFaceUtility.Category entry. Choosing a tab or a drawer item goes through selectTab and
 * the tab listener to changeCategory, which rebuilds the grid adapter inside a MoPub ad-wrapping
 * adapter. A grid tap maps the ad-adjusted position back to an image index, makes the browsed
 * section the chosen category, sends it to the wear and refreshes the preview and the favourite
 * button. Selection, watch type, font, colours and favourites are written to preferences on pause
 * and after each send, and read again on every resume; an interstitial is offered on every third
 * send.
 */
package com.galrora.watchface.watch1000;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

/**
 * Implements RecyclerViewInterface so that RecyclerImageAdapter, which receives this activity as
 * its callback, reports grid taps to recyclerViewListClicked.
 */
public class WatchFaceConfig extends AppCompatActivity implements RecyclerViewInterface {

    private final static String MYLOG = "WATCHFACE1000";
    /**
     * Interstitial offered after every third send; its close listener immediately requests the
     * next one.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Loaded at start with a listener that finishes the activity once this ad is closed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdExitScreen;
    private RecyclerView mRecyclerView;
    private CoordinatorLayout coordinatorLayout ;
    private LinearLayout linearLayout_image;
    private FrameLayout frameLayout_main;
    private TextView txtNoFav, txtFaces;
    private boolean mDynamicColors;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private GridLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private SharedPreferences mSp;
    private boolean mWatchTypeAnalog;
    private int mPosition; //image position
    /**
     * Category of the face last picked and sent to the wear; it differs from mSection while the
     * user browses another tab.
     */
    private int mCategory;
    /**
     * 1 selects the round preview layout; any other value selects the square one.
     */
    private int mWatchFace;
    private int mDigitalFont_Num; //font position
    private ConnectToWear connectToWear;
    private String mPeerId;
    DrawerLayout drawerLayoutMain;
    private ActionBarDrawerToggle mDrawerToggle;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CircularImageView imageviewRound;
    private RoundedImageView imageviewSquare;
    private TabLayout tabLayout;
    FloatingActionButton fabMain;
    private AdView mAdView;
    private RequestParameters mRequestParameters;
    private MoPubRecyclerAdapter myMoPubAdapter;
    /**
     * Tab currently shown; also the category index given to the adapter and the item the drawer
     * highlights.
     */
    private int mSection;
    /**
     * Sends left before the next ad prompt; counts down from 3 and is reset to 3.
     */
    private int counter;
    /**
     * True while the floating button shows the add icon, so a tap inserts into favourites; false
     * while it shows remove.
     */
    boolean fabAddRemove;

    /**
     * Order matters here: ConnectToWear must exist before getPreferenceManagerValues, which sends
     * settings to the wear, and setRecyclerViewSettings must run before setRecyclerViewAdapter and
     * the tab setup, whose selection callback swaps adapters. getIntent().getExtras() is
     * dereferenced directly, so the launching intent must carry extras.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analog_watch_face_config);

        mPeerId = getIntent().getExtras().getString("PEER_ID");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        connectToWear   = new ConnectToWear(this,mPeerId,"EMPTY");

        getPreferenceManagerValues();

        /* For Toolbar*/
        Toolbar mToolbar = findViewById(R.id.toolbar);
        /* For Navigation Drawer*/
        drawerLayoutMain = findViewById(R.id.drawer_layout);
        /* For ImageView*/
        LinearLayout linearLayout = findViewById(R.id.layout_image);
        View mRound = View.inflate(this, R.layout.round_image_layout, null);
        View mSquare = View.inflate(this, R.layout.square_image_layout, null);
        coordinatorLayout =  findViewById(R.id.main_content);
        fabMain = findViewById(R.id.fab_main);

        setSupportActionBar(mToolbar);

        setNavigationDrawer(mToolbar,drawerLayoutMain);

        /* HIDE AND SHOW LINEAR LAYOUT*/
        linearLayout_image = findViewById(R.id.layout_image);
        frameLayout_main = findViewById(R.id.frame_main);
        txtNoFav = findViewById(R.id.txtNoFavSelected);
        txtFaces = findViewById(R.id.txtFaces);

        // Both inflated layouts contain a view with id watchImage; only the one added here is in
        // the hierarchy, so the lookup that follows finds it.
        if(mWatchFace == 1) {
            linearLayout.addView(mRound);
            imageviewRound = findViewById(R.id.watchImage);
        }
        else{
            linearLayout.addView(mSquare);
            imageviewSquare  = findViewById(R.id.watchImage);
        }

        MobileAds.initialize( this, getResources().getString(R.string.APP_ID));
        AudienceNetworkAds.initialize(this);
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        facebookInterstitialAd =  new com.facebook.ads.InterstitialAd( this , "YOUR_PLACEMENT_ID" );
        facebookInterstitialAd.loadAd();
        mInterstitialAd.setAdUnitId( getResources().getString( R.string.interstitial_ad_2 ));
        // Starting at 3 makes the first ad prompt come on the third send.
        counter = 3;
        mInterstitialAd.setAdListener( new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        } );

        requestNewInterstitial();
        prepareForExitInterstital();
        setRecyclerViewSettings();
        setRecyclerViewAdapter( mCategory );
        setTabLayout();
        // Selecting the stored category fires the tab listener, which swaps in that category's
        // adapter and loads native ads; the posted runnable selects the same tab again 100 ms
        // later on the main thread.
        selectTab( mCategory );
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt( mCategory ).select();
            }
        } , 100 );
        // Shows the stored face in the preview and sets the favourite button for it.
        setImageViewOnPosition(mCategory, mPosition);
        initNavigationDrawer(this, drawerLayoutMain);

        if(getIntent().getExtras().getBoolean("WATCH_CONNECTED", false)) {
            WatchFaceUtility.showToastLong("Your android wear is not connected", this);
        }
        loadBannerAd();

        // The animated snowflake footer is loaded only when the current month is December.
        if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER)
            setGifLayout();
    }

    private void setGifLayout () {
        ImageView mImageFooter = findViewById(R.id.imageMain);

        Glide.with(this)
                .load(R.raw.snowflake)
                .asGif()
                .into( mImageFooter);
    }

    /**
     * Loads a second interstitial at start whose close listener ends the activity, so closing it
     * leaves the screen.
     */
    private void prepareForExitInterstital() {
        mInterstitialAdExitScreen = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdExitScreen.setAdUnitId(getResources().getString(R.string.interstitial_ad_1));
        mInterstitialAdExitScreen.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdExitScreen.loadAd(adRequest);
    }

    /**
     * Selects the stored tab, then requests the banner 100 ms later through a main-thread Handler;
     * mAdView is looked up inside the runnable, so it stays null until that runs.
     */
    private void loadBannerAd() {
        selectTab(mCategory);
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                mAdView = findViewById(R.id.adView);
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }, 100 );

    }

    /**
     * Wraps whatever mAdapter holds now, so it must run after mAdapter is replaced; the binder
     * maps native ad image, icon, title, text and privacy icon onto views in native_ad_layout.
     */
    private void init_native_ads() {

        myMoPubAdapter = new MoPubRecyclerAdapter(this, mAdapter);

        ViewBinder mViewBinder = new ViewBinder.Builder(R.layout.native_ad_layout)
                .mainImageId(R.id.native_image)
                .iconImageId(R.id.native_ad_icon)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.native_ad_privacy_icon)
                .build();

        MoPubStaticNativeAdRenderer mRenderer = new MoPubStaticNativeAdRenderer(mViewBinder);
        myMoPubAdapter.registerAdRenderer(mRenderer);
    }

    /**
     * Builds the two-column grid. The span lookup reads myMoPubAdapter at layout time, so an
     * adapter must be set through setRecyclerViewAdapter before the first layout pass.
     */
    private void setRecyclerViewSettings() {
        mRecyclerView  = null;
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(false);

        mLayoutManager = new GridLayoutManager( this, 2 );
        mLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An ad row takes both columns, so it fills a whole line; each face takes one of
                // the two.
                return myMoPubAdapter.isAd(position) ? 2 : 1;
            }
        } );
        mRecyclerView.setLayoutManager( mLayoutManager );
    }

    /**
     * Creates a fresh image adapter for the category and a fresh MoPub wrapper around it. The list
     * shows the wrapper, not the raw adapter, which is why click positions must be converted back.
     */
    private void setRecyclerViewAdapter(int category) {
        mAdapter    = null;
        mAdapter    = new RecyclerImageAdapter(this, mWatchFace, this, category);
        init_native_ads();
        mRecyclerView.setAdapter(myMoPubAdapter);
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Reads every stored setting into fields, applies watch type, font and text placement to the
     * preview, and pushes type, font and dynamic colour to the wear. It runs in onCreate and again
     * in every onResume, so changes made in SettingActivity show on return; connectToWear must
     * already exist.
     */
    private void getPreferenceManagerValues(){
        TextView txtDigitalText = findViewById(R.id.txt_digitalText);
        TextView txtDigitalCal  = findViewById(R.id.txt_digitalCal);
        LinearLayout linearLayoutDigitalText = findViewById(R.id.linearDigitalText);

        mSp  = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mPosition           = mSp.getInt("IMAGE_POSITION",0);
        mWatchFace          = mSp.getInt("WATCHFACE",1);
        // Auto change defaults to on, and the alarm is created on every call while it stays on.
        if (mSp.getBoolean(getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE),true))
            WatchFaceUtility.createAlarm(this);
        // Any watch-type value other than Analog counts as digital: the tick marks are hidden and
        // the time text is filled in and shown.
        if( mSp.getString( getResources().getString(R.string.PREF_WATCH_TYPE),"Analog").equals("Analog")) {
            mWatchTypeAnalog = true;
            linearLayoutDigitalText.setVisibility(View.GONE);
            findViewById(R.id.img_ticks).setVisibility(View.VISIBLE);
        }
        else {
            setDigitalTime();
            linearLayoutDigitalText.setVisibility(View.VISIBLE);
            findViewById(R.id.img_ticks).setVisibility(View.GONE);
            mWatchTypeAnalog = false;
        }
        mCategory           = mSp.getInt("IMAGE_CATEGORY",0);
        // The font setting is stored as a string and used as an index into FONTS_PATH; the default
        // "0" picks the first entry.
        mDigitalFont_Num    = Integer.valueOf( mSp.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT),"0"));
        mDynamicColors      = mSp.getBoolean(getResources().getString(R.string.PREF_DYNAMIC_COLR),false);
        Typeface mTypeface  = Typeface.createFromAsset(getAssets(), WatchFaceUtility.FONTS_PATH[mDigitalFont_Num]);
        txtDigitalText.setTypeface(mTypeface);
        txtDigitalCal.setTypeface(mTypeface);

        WatchFaceUtility.initListFavImages(mSp);

        // CHANGED_CATEGORY reads 0 until saveEditorValue first runs. So on a fresh install the
        // default category 0 becomes 1 and is saved at once, together with CHANGED_CATEGORY 1,
        // which stops this bump from happening again.
        if(mSp.getInt("CHANGED_CATEGORY",0) == 0 ) {
            mCategory++;
            saveEditorValue();
        }
        // The default placement is Top; a value matching none of the three cases leaves the
        // gravity unchanged.
        String position = mSp.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top");
        switch (position) {
            case "Center":
                linearLayoutDigitalText.setGravity(Gravity.CENTER);
                break;
            case "Top":
                linearLayoutDigitalText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;
            case "Bottom":
                linearLayoutDigitalText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
        }
        connectToWear.sendDataToWear(mWatchTypeAnalog);
        connectToWear.sendDataToWear("DIGITALTEXT_FONT",mDigitalFont_Num);
        connectToWear.sendDataToWear( "DYNAMIC_COLOR",mDynamicColors);
    }

    /**
     * Fills the preview's time and date text from the current clock. In 12-hour mode Calendar.HOUR
     * is 0 at noon and midnight, so that hour is shown as 12, while 13:05 shows hour 1. The date
     * line is the day of month passed through formatTwoDigitNumber, a space, and the short English
     * weekday name whatever the device locale.
     */
    private void setDigitalTime() {
        TextView txtDigitalText = findViewById(R.id.txt_digitalText);
        TextView txtDigitalCal  = findViewById(R.id.txt_digitalCal);
        String minute, hour;
        Calendar mCalendar = Calendar.getInstance();
        if(DateFormat.is24HourFormat(this)) {
            hour   = WatchFaceUtility.formatTwoDigitNumber(mCalendar.get(Calendar.HOUR_OF_DAY));
        } else {
            int hourInt = mCalendar.get(Calendar.HOUR);
            if (hourInt == 0) hourInt = 12;
            hour = String.valueOf(hourInt);
        }
        minute = WatchFaceUtility.formatTwoDigitNumber(mCalendar.get(Calendar.MINUTE));
        txtDigitalText.setText(hour + ":" + minute);
        txtDigitalCal.setText(WatchFaceUtility.formatTwoDigitNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + " " +
                mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH));

    }

    /**
     * Ties the drawer to the toolbar's menu button. Each time the drawer opens, every item is
     * unchecked and the item for mSection, found through getMenuCategoryResId, is checked, so the
     * drawer highlights the tab being viewed.
     */
    private void setNavigationDrawer(Toolbar mToolbar,final DrawerLayout drawerLayout) {

        mDrawerToggle = new ActionBarDrawerToggle( this, drawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                NavigationView mNavigationView =
                        findViewById(R.id.navigation_view);
                uncheckAllMenuItems(mNavigationView);
                Menu mMenu = mNavigationView.getMenu();
                MenuItem mMenuItem = mMenu.findItem( getMenuCategoryResId(mSection));
                mMenuItem.setChecked(true);
            }
        };
        drawerLayout.setDrawerListener(mDrawerToggle);

        final ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        }
    }

    /**
     * Adds one tab per Category entry in array order, so tab index equals category index. Every
     * new tab selection goes to changeCategory, and reselecting the current tab does nothing.
     */
    private void setTabLayout() {
        tabLayout = findViewById( R.id.tabs );
        tabLayout.setTabMode( TabLayout.MODE_SCROLLABLE );
        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                changeCategory(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int i = 0; i < WatchFaceUtility.Category.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(WatchFaceUtility.Category[i]));
        }
    }

    /**
     * Records the section, then selects the tab at that index; for an index with no tab, getTabAt
     * returns null and only mSection changes.
     */
    private void selectTab(int category) {
        mSection = category;
        TabLayout.Tab t = tabLayout.getTabAt( category );
        if (t != null) {
            t.select();
        }
    }
    /**
     * Drawer items map to the same indices that getMenuCategoryResId uses, including Illusion at
     * 20 and Love at 14 rather than their drawer order; the other items open settings or store
     * pages. Any tap closes the drawer and is reported as handled.
     */
    private void initNavigationDrawer(final Context context, final DrawerLayout drawerLayout) {
        NavigationView mNavigationView =
                findViewById(R.id.navigation_view);

        if (mNavigationView != null) {
            mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {

                    switch (menuItem.getItemId()) {
                        case R.id.categoryFavourites:
                            selectTab(0);
                            break;
                        case R.id.categoryAbstract:
                            selectTab(1);
                            break;
                        case R.id.categoryBirds:
                            selectTab(2);
                            break;
                        case R.id.categoryCats:
                            selectTab(3);
                            break;
                        case R.id.categoryChristmas:
                            selectTab(4);
                            break;
                        case R.id.categoryClipart:
                            selectTab(5);
                            break;
                        case R.id.categoryDogs:
                            selectTab(6);
                            break;
                        case R.id.categoryFlowers:
                            selectTab(7);
                            break;
                        case R.id.categoryGradient:
                            selectTab(8);
                            break;
                        case R.id.categoryIllusion:
                            selectTab(20);
                            break;
                        case R.id.categoryInspiring:
                            selectTab(9);
                            break;
                        case R.id.categoryLife:
                            selectTab(10);
                            break;
                        case R.id.categoryMusic:
                            selectTab(11);
                            break;
                        case R.id.categoryLove:
                            selectTab(14);
                            break;
                        case R.id.categoryNature:
                            selectTab(12);
                            break;
                        case R.id.categoryOccassion:
                            selectTab(13);
                            break;
                        case R.id.categorySeaons:
                            selectTab(15);
                            break;
                        case R.id.categorySmiley:
                            selectTab(16);
                            break;
                        case R.id.categorySpace:
                            selectTab(17);
                            break;
                        case R.id.categorySports:
                            selectTab(18);
                            break;
                        case R.id.categoryWildAnimals:
                            selectTab(19);
                            break;
                        case R.id.action_settings:
                            Intent i = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(i);
                            break;
                        case R.id.action_rateus:
                            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                            // The market URI opens this app's own store page, built from the
                            // package name.
                            rateIntent.setData(Uri.parse("market://details?id="+context.getPackageName()));
                            startActivity(rateIntent);
                            break;
                        case R.id.action_ourotherapp:
                            Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW);
                            otherAppsIntent.setData(Uri.parse("market://search?q=pub:Example Apps"));
                            startActivity(otherAppsIntent);
                            break;
                    }
                    drawerLayout.closeDrawers();

                    return true;
                }
            });
        }
    }

    /**
     * Syncing after the state restore makes the toggle icon match whether the drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    /**
     * The drawer toggle gets the first chance at the home button. Handled items go on to the
     * superclass result, while an unrecognised id returns true without reaching it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_rateus:
                Intent rateIntent = new Intent( Intent.ACTION_VIEW );
                rateIntent.setData( Uri.parse( "market://details?id=" + getPackageName() ) );
                startActivity( rateIntent );
                break;
            case R.id.action_ourotherapp:
                Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW);
                otherAppsIntent.setData(Uri.parse("market://search?q=pub:Example Apps"));
                startActivity(otherAppsIntent);
                break;
            case R.id.action_settings_toolbar:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_help_toolbar:
                // Because cancelable is false, this help dialog closes only through its Dismiss
                // button.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
                alertDialogBuilder.setMessage( "Please select 1000 Watch Faces from your Android Wear to see your selected watch face. If not working please switch on Bluetooth and verify if wear is connected !!" ).setCancelable( false ).setTitle( "Help" )
                        .setPositiveButton( "Dismiss", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                            }
                        } );
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                break;
            default:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the clock text, then sets the favourite button: outside Favourites (category 0),
     * an image that searchList does not find gets the add icon and fabAddRemove true; favourites
     * and already-listed images get the remove icon. Any exception while resolving or showing the
     * image, or logging the event, is swallowed and leaves the preview as it was.
     */
    private void setImageViewOnPosition(int category, int position) {

        setDigitalTime();

        if( category != 0 && !WatchFaceUtility.searchList(category, position)) {
            fabMain.setImageResource(R.mipmap.ic_fav_add);
            fabAddRemove = true;
        } else {
            fabAddRemove = false;
            fabMain.setImageResource(R.mipmap.ic_fav_remove);
        }
        try {
            int mImageId = WatchFaceUtility.getImageIdBasedonPosition( category, position );
            if( mWatchFace == 1 ) imageviewRound.setImageResource( mImageId );
            else imageviewSquare.setImageResource( mImageId );
            WatchFaceUtility.logFirebase( mFirebaseAnalytics, WatchFaceUtility.Category[category], Integer.toString( category ), "TabButton" );
        }catch (Exception ignored){}

    }


    /**
     * Rebuilds the wear connection only when it is missing; onCreate has normally built it
     * already.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (connectToWear == null)
            connectToWear =
                    new ConnectToWear(this, mPeerId, "EMPTY");
    }

    /**
     * Modal notice built from string resources; its button does nothing beyond closing the dialog.
     */
    private void displayNoConnectedDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String mTitleNoDevice = getResources().getString(R.string.title_no_device_connected);
        String mNoDeviceButton = getResources().getString(R.string.ok_no_device_connected);
        builder.setMessage(mTitleNoDevice)
                .setCancelable(false)
                .setPositiveButton(mNoDeviceButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends the chosen category and position to the wear and saves them. The finally block counts
     * down whether or not sending failed: with counter at 3, the third call drops it to 0 and
     * resets it to 3. If the interstitial is loaded, a non-cancelable notice appears whose OK
     * shows the ad; otherwise a new ad is requested instead.
     */
    private void sendImageToWear() {

        try {
            //Send mCategory and mPosition to Wear
            connectToWear.sendDataToWear(this, mCategory, mPosition);
            saveEditorValue();
        }catch (Exception e) {
            Log.e(MYLOG, e.getMessage());
        }
        finally {
            counter--;
            if(counter <= 0) {
                counter = 3;
                if (mInterstitialAd.isLoaded()) {
                    AlertDialog.Builder adDialog = new AlertDialog.Builder(this);
                    adDialog.setTitle("Ad Alert !");
                    adDialog.setMessage("Next screen will show an ad...");
                    adDialog.setCancelable(false);
                    adDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mInterstitialAd.show();
                        }
                    });
                    AlertDialog alert = adDialog.create();
                    alert.show();
                } else {
                    requestNewInterstitial();
                }
            }
        }
    }

    /**
     * A loaded Audience Network interstitial is shown, and the back press still goes on to the
     * default behaviour in the same call.
     */
    @Override
    public void onBackPressed() {
        if (facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        }
        super.onBackPressed();
    }

    /**
     * Each pause saves the current selection and favourites; callonPause here pairs with
     * callonResume in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveEditorValue();
        connectToWear.callonPause();
    }

    /**
     * Releases the Audience Network ad and the MoPub adapter before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if(facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        myMoPubAdapter.destroy();
        super.onDestroy();
    }

    /**
     * Rereads all preferences before the wear connection resumes, so settings changed elsewhere
     * are applied to the preview and sent again.
     */
    @Override
    protected void onResume() {
        mRequestParameters = new RequestParameters.Builder()
                .build();
        getPreferenceManagerValues();
        connectToWear.callonResume();
        super.onResume();
    }

    /**
     * Writes the whole selection state in one batch with apply, which saves in the background.
     * STRING_SET gets a new HashSet copy of listFavImages, and CHANGED_CATEGORY is set to 1 so
     * that getPreferenceManagerValues skips the first-run category bump from then on.
     */
    private void saveEditorValue() {
        SharedPreferences.Editor mEditorPref = mSp.edit();
        mEditorPref.putInt("IMAGE_POSITION", mPosition);
        mEditorPref.putBoolean("WATCH_TYPE", mWatchTypeAnalog);
        mEditorPref.putInt("IMAGE_CATEGORY", mCategory);
        mEditorPref.putBoolean("DYNAMIC_COLOR", mDynamicColors);
        mEditorPref.putStringSet("STRING_SET", new HashSet<String>(WatchFaceUtility.listFavImages));
        mEditorPref.putInt("DIGITALTEXT_FONT", mDigitalFont_Num);
        mEditorPref.putInt("CHANGED_CATEGORY",1);
        mEditorPref.apply();
    }

    /**
     * Called from the tab listener. A section with items gets a new adapter and a fresh native ad
     * load; a section whose length is 0 hides the grid, preview and button and shows the
     * no-favourites text instead.
     */
    private void changeCategory(int category) {
        if ( category != 0)
            fabMain.setImageResource(R.mipmap.ic_fav_add);

        mSection = category;

        if ( WatchFaceUtility.getArrayLengthBasedOnSection( mSection ) != 0 ) {
            toggleFavouritesVisibility(false);
            setRecyclerViewAdapter( mSection );
            mRequestParameters = new RequestParameters.Builder()
                    .build();
            myMoPubAdapter.loadAds(getResources().getString(R.string.mopub_add_unit_id), mRequestParameters);
        } else {
            toggleFavouritesVisibility(true);
        }
    }

    /**
     * Clears checks on top-level items and on one level of submenu items; a parent that has a
     * submenu keeps its own check state.
     */
    private void uncheckAllMenuItems(NavigationView navigationView) {
        final Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                final SubMenu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    final MenuItem subMenuItem = subMenu.getItem(j);
                    subMenuItem.setChecked(false);
                }
            } else
                item.setChecked(false);
        }
    }

    /**
     * The click position counts ad rows, so getOriginalPosition maps it back to the image index.
     * The browsed tab becomes the chosen category, and className holds WATCHFACECONFIG only while
     * the send runs.
     */
    @Override
    public void recyclerViewListClicked(View v, final int position) {
        mPosition   = myMoPubAdapter.getOriginalPosition(position);
        mCategory   = mSection;
        connectToWear.className = "WATCHFACECONFIG";
        sendImageToWear();
        connectToWear.className = "EMPTY";
        setImageViewOnPosition(mCategory, mPosition);
    }

    /**
     * true leaves only the no-favourites text visible; false restores the grid, preview, labels
     * and button and removes that text from the layout.
     */
    private void toggleFavouritesVisibility(boolean b) {
        if(b) {
            mRecyclerView.setVisibility(View.INVISIBLE);//Main list
            linearLayout_image.setVisibility(View.INVISIBLE);//IMAGE
            txtNoFav.setVisibility(View.VISIBLE);
            txtFaces.setVisibility(View.INVISIBLE);
            frameLayout_main.setVisibility(View.INVISIBLE);
            fabMain.setVisibility(View.INVISIBLE);
        }
        else {
            txtNoFav.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);//Main list
            linearLayout_image.setVisibility(View.VISIBLE);//IMAGE
            txtFaces.setVisibility(View.VISIBLE);
            frameLayout_main.setVisibility(View.VISIBLE);
            fabMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Favourite button handler; it acts only when the browsed tab is the chosen face's category.
     * When fabAddRemove is false the face is deleted: return code 1 flips the button to add, or in
     * Favourites hides everything once the list is empty. When it is true and the tab is not
     * Favourites, insertIntoList returning 0 shows the limit toast and 1 flips the button to
     * remove; other codes change nothing.
     */
    public void clickImgFav(View v){
        if(mSection == mCategory) {
            if(!fabAddRemove) {
                int returnCode = WatchFaceUtility.deleteFromList(mSection, mPosition);
                if(returnCode != 0 ) {
                    if( returnCode == 1) {
                        fabAddRemove = true;
                        if( mSection != 0) {
                            fabMain.setImageResource(R.mipmap.ic_fav_add);
                        }
                        else if( WatchFaceUtility.listFavImages.size() == 0){
                            toggleFavouritesVisibility(true);
                        }
                    }
                }
            }
            else{
                if(mSection != 0) {
                    int returnCode = WatchFaceUtility.insertIntoList( mSection, mPosition );
                    if( returnCode == 0 ) {
                        WatchFaceUtility.showToast("Favourites Limit exceeded", this);
                    }
                    else if( returnCode == 1 ) {
                        fabAddRemove = false;
                        fabMain.setImageResource(R.mipmap.ic_fav_remove);
                    }
                }
            }
            // Outside Favourites only the tapped cell is redrawn, at the position
            // getAdjustedPosition shifts past ad rows; in Favourites the whole list is rebound,
            // because an item may have been removed.
            if(mSection != 0 ) {
                myMoPubAdapter.notifyItemChanged(myMoPubAdapter.getAdjustedPosition(mPosition));
            } else {
                myMoPubAdapter.notifyDataSetChanged();
            }
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please select watchface first", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    /**
     * Reverse of the drawer's item-to-tab mapping, used to highlight the current tab; an unknown
     * section returns 0.
     */
    private int getMenuCategoryResId(int section) {
        int returnID;
        switch (section) {
            case 0:
                returnID = R.id.categoryFavourites;
                break;
            case 1:
                returnID = R.id.categoryAbstract;
                break;
            case 2:
                returnID = R.id.categoryBirds;
                break;
            case 3:
                returnID = R.id.categoryCats;
                break;
            case 4:
                returnID = R.id.categoryChristmas;
                break;
            case 5:
                returnID = R.id.categoryClipart;
                break;
            case 6:
                returnID = R.id.categoryDogs;
                break;
            case 7:
                returnID = R.id.categoryFlowers;
                break;
            case 8:
                returnID = R.id.categoryGradient;
                break;
            case 9:
                returnID = R.id.categoryInspiring;
                break;
            case 10:
                returnID = R.id.categoryLife;
                break;
            case 11:
                returnID = R.id.categoryMusic;
                break;
            case 12:
                returnID = R.id.categoryNature;
                break;
            case 13:
                returnID = R.id.categoryOccassion;
                break;
            case 14:
                returnID = R.id.categoryLove;
                break;
            case 15:
                returnID = R.id.categorySeaons;
                break;
            case 16:
                returnID = R.id.categorySmiley;
                break;
            case 17:
                returnID = R.id.categorySpace;
                break;
            case 18:
                returnID = R.id.categorySports;
                break;
            case 19:
                returnID = R.id.categoryWildAnimals;
                break;
            case 20:
                returnID = R.id.categoryIllusion;
                break;
            default:
                returnID = 0;
                break;
        }
        return returnID;
    }

}
