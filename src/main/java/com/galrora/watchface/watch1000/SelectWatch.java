/*
 * Runs the first-launch flow where the user picks a round or square watch, stores the choice and
 * forwards to a tutorial or configuration screen. A stored WATCHFACE value of 0 means no choice
 * yet, so a selection dialog and layout are shown; otherwise the screen stays blank until the
 * Wearable connection settles. After connecting, two asynchronous queries fill the set of watches
 * advertising a capability and the list of connected watches. verifyNodeAndUpdateUI compares them
 * once both exist. The Next button can then open the Play Store listing on watches that lack the
 * app.
 */
package com.galrora.watchface.watch1000;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.wearable.intent.RemoteIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectWatch extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        CapabilityApi.CapabilityListener {
    private ImageView ivRound, ivSquare;
    private Button btnNext;
    /**
     * 0 means not chosen yet, 1 round and 2 square (set by the click handlers); persisted under
     * WATCHFACE only when Next is first pressed.
     */
    private int watchFace;
    /**
     * Defaults to true, so the tutorial is shown until callShowTutorial stores false.
     */
    private boolean show_tutorial;
    private SharedPreferences mSp;
    private static final String PLAY_STORE_APP_URI =
            "market://details?id=com.galrora.watchface.watch1000";
    private static final String GEAR_PLAY_STORE_APP_URI =
            "market://details?id=com.galrora.gear.watch1000";
    /*
         * Messages for when either no device is connected, the wear app is not
         * installed on any device or the wear app is installed on some, but not others.
         */
    private static final String NO_DEVICES = "You have no android wear devices connected to your " +
            "phone at this time.\n";
    /**
     * These three %s-style messages are only written to the log, with the node set filled into the
     * placeholder where there is one; only NO_DEVICES is also shown as a toast.
     */
    private static final String MISSING_ALL_MESSAGE = "Welcome to 1000+ Watch Faces!\n\nYou are " +
            "missing the Wear app on all your Wear Devices, please click on the button below to " +
            "install it on those device(s).\n";
    private static final String INSTALLED_ALL_DEVICES_MESSAGE = "Welcome to 1000+ Watch Faces!\n\n" +
            "Wear app installed on all your devices (%s)!\n\nYou can now use the MessageApi, " +
            "DataApi, etc.";
    private static final String INSTALLED_SOME_DEVICES_MESSAGE = "Welcome to 1000+ Watch Faces!\n\n" +
            "Wear app installed on some your device(s) (%s)!\n\nYou can now use the " +
            "MessageApi, DataApi, etc.\n\nTo install the Wear app on the other devices, " +
            "please click on the button below.\n";
    private static final String WELCOME_MESSAGE = "Welcome to 1000+ Watch Faces!\n\n";
    private static final String CHECKING_MESSAGE = WELCOME_MESSAGE + "Checking for Wear Devices for app...\n";
    /**
     * Watches advertising this capability name are counted as having the app installed; it is both
     * queried and listened for.
     */
    private static final String CAPABILITY_WEAR_APP = "verify_remote_example_wear_app";
    private static final String TAG = "MainMobileActivity";

    /* Installation flags */
    private boolean noDeviceConnected;
    /**
     * Drives the two-stage Next button: false until the first press saves the choice, true
     * afterwards.
     */
    private boolean installCompanion;


    //Nodes with app installed and connected nodes
    private List<Node> mAllConnectedNodes;
    private Set<Node> mWearNodesWithApp;

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        setTitle("Select your watch");
        watchFace = mSp.getInt("WATCHFACE", 0);
        show_tutorial = mSp.getBoolean("SHOW_TUTORIAL", true);
        installCompanion = false;

        // Built here but connected only in onResume and disconnected in onPause, so every return
        // to the screen re-runs the connection callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // With no stored choice the picker is shown; otherwise nothing is drawn and navigation
        // happens later from callNextIntent.
        if (watchFace == 0) {
            setContentView(R.layout.activity_choose_watch);
            // The round/square picker stays hidden until the first dialog item is chosen.
            findViewById(R.id.linearMainWatch).setVisibility(View.INVISIBLE);
            setTitle("Select your watch");
            ivRound = findViewById(R.id.imageViewRound);
            ivSquare = findViewById(R.id.imageViewSquare);
            btnNext = findViewById(R.id.btnNext);
            if (btnNext != null) {
                btnNext.setVisibility(View.INVISIBLE);
            }
            // With autoDismiss off and outside touches ignored, the dialog closes only where the
            // code calls dismiss, which is item 0; items 1 and 2 end the activity instead.
            new MaterialDialog.Builder(this)
                    .title("Select your watch")
                    .items(R.array.select_watch)
                    .autoDismiss(false)
                    .canceledOnTouchOutside(false)
                    .itemsCallbackSingleChoice(
                            -1,
                            new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    switch (which) {
                                        case 0:
                                            //Ok
                                            findViewById(R.id.linearMainWatch).setVisibility(View.VISIBLE);
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            WatchFaceUtility.showToastLong("Directing you to playstore..", getApplicationContext());
                                            // The 800 ms delay lets the toast appear before the
                                            // Play Store opens and this activity finishes.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    clickGearGetOnImage();
                                                    SelectWatch.this.finish();
                                                }
                                            }, 800);
                                            break;
                                        case 2:
                                            WatchFaceUtility.showToastLong("Sorry your watch is not supported !!!", getApplicationContext());
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    finish();
                                                }
                                            }, 800);
                                            break;
                                    }
                                    return true;
                                }
                            })
                    .positiveText("Ok")
                    .build()
                    .show();
        } else {
            // Show nothing
            setTitle("");
        }
        noDeviceConnected = false;
    }

    /**
     * Highlights the round image, records 1 and reveals Next; nothing is saved until clickNext.
     */
    public void clickRoundGrey(View view) {
        btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_color);
        ivSquare.setImageResource(R.drawable.square_grey);
        watchFace = 1;
    }

    public void clickSquareGrey(View view) {
        btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_grey);
        ivSquare.setImageResource(R.drawable.square_color);
        watchFace = 2;
    }

    /**
     * First press (installCompanion false): saves watchFace, calls createAlarm, swaps to the
     * install panel and relabels the button. Later presses branch on the label: "INSTALL COMPANION
     * APP" opens the Play Store on watches without the app and resets the label to "Next", so the
     * third press opens the configuration screen.
     */
    public void clickNext(View view) {
        if (!installCompanion) {
            installCompanion = true;
            SharedPreferences.Editor edit = mSp.edit();
            edit.putInt("WATCHFACE", watchFace);
            edit.apply();
            WatchFaceUtility.createAlarm(this);
            findViewById(R.id.linearMainWatch).setVisibility(View.GONE);
            findViewById(R.id.linearInstallCompanion).setVisibility(View.VISIBLE);
            btnNext.setText("INSTALL COMPANION APP");
        } else {
            if (btnNext.getText().toString().equals("Next")) {
                callIntentAnalog();
            } else {
                try {
                    // Any exception here, for example when a node list has not arrived yet, is
                    // only printed, and the finally block still switches the label to "Next".
                    openPlayStoreOnWearDevicesWithoutApp();
                    WatchFaceUtility.showToastLong("Look at your watch to continue...", this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    btnNext.setText("Next");
                }
            }
        }
    }

    /**
     * View-taking overload for click wiring; the no-argument one is used from the dialog's delayed
     * Runnable.
     */
    public void clickGearGetOnImage(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(GEAR_PLAY_STORE_APP_URI));
        startActivity(intent);
    }

    public void clickGearGetOnImage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(GEAR_PLAY_STORE_APP_URI));
        startActivity(intent);
    }

    /**
     * Passes on the PEER_ID extra received by this activity and the noDeviceConnected flag under
     * WATCH_CONNECTED, then finishes so this screen is left behind.
     */
    private void callIntentAnalog() {
        Intent intent = new Intent(this, WatchFaceConfig.class);
        intent.putExtra("PEER_ID", getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID"));
        intent.putExtra("WATCH_CONNECTED", noDeviceConnected);
        startActivity(intent);
        finish();
    }

    /**
     * Storing false first means later launches skip the tutorial and go straight to the
     * configuration screen through callIntentAnalog.
     */
    private void callShowTutorial() {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean("SHOW_TUTORIAL", false);
        edit.apply();
        Intent i = new Intent(this, OnboardScreen.class);
        i.putExtra("PEER_ID", getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID"));
        startActivityForResult(i, 0);
        finish();
    }


    /*
     * Overridden lifecycle methods to correctly add/remove listeners to/from the Wearable API.
     */

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();

        // The listener is removed only while connected, since the client is built with
        // Wearable.API and disconnect follows immediately.
        if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
            Wearable.CapabilityApi.removeCapabilityListener(
                    mGoogleApiClient,
                    this,
                    CAPABILITY_WEAR_APP);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        if (null != mGoogleApiClient) {
            // Connecting leads asynchronously to onConnected, onConnectionFailed or later
            // onConnectionSuspended, each of which reaches callNextIntent.
            mGoogleApiClient.connect();
        }
    }

    /*
     * Methods from GoogleApiClient.ConnectionCallbacks and
     * GoogleApiClient.OnConnectionFailedListener.
     */

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        Log.d(TAG, "onConnected()");

        // The two queries below are asynchronous, so callNextIntent runs before their results;
        // with a stored choice the activity may already be finishing when verifyNodeAndUpdateUI
        // runs.
        Wearable.CapabilityApi.addCapabilityListener(
                mGoogleApiClient,
                this,
                CAPABILITY_WEAR_APP);
        findWearDevicesWithApp();
        findAllWearDevices();
        callNextIntent();
    }

    private void callNextIntent() {
        // Does nothing on first run (watchFace 0), leaving the user on the picker; otherwise the
        // tutorial takes priority over the configuration screen.
        if (watchFace != 0) {
            if (show_tutorial) {
                callShowTutorial();
            } else {
                callIntentAnalog();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Suspension and failure still navigate, so a stored choice works even without a reachable
        // watch.
        Log.d(TAG, "onConnectionSuspended(): connection to location client suspended: " + cause);
        callNextIntent();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed(): " + result);
        callNextIntent();
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        Log.d(TAG, "onCapabilityChanged(): " + capabilityInfo);

        // Replaces the app set with the changed capability's nodes and re-queries connected nodes
        // so the comparison uses fresh data.
        mWearNodesWithApp = capabilityInfo.getNodes();
        findAllWearDevices();
        verifyNodeAndUpdateUI();
    }

    /*
     * Updates the set of Wear nodes that have the app installed.
     */
    private void findWearDevicesWithApp() {
        Log.d(TAG, "findWearDevicesWithApp()");

        // FILTER_ALL returns every node known to advertise the capability, not only those
        // currently reachable.
        Wearable.CapabilityApi.getCapability(
                mGoogleApiClient,
                CAPABILITY_WEAR_APP,
                CapabilityApi.FILTER_ALL).setResultCallback(
                new ResultCallback<CapabilityApi.GetCapabilityResult>() {
                    @Override
                    public void onResult(@NonNull CapabilityApi.GetCapabilityResult capabilityResult) {
                        Log.d(TAG, "onResult(): " + capabilityResult);
                        if (capabilityResult.getStatus().isSuccess()) {
                            CapabilityInfo capabilityInfo = capabilityResult.getCapability();
                            mWearNodesWithApp = capabilityInfo.getNodes();
                            verifyNodeAndUpdateUI();
                        } else {
                            Log.d(TAG, "Failed CapabilityApi: "
                                    + capabilityResult.getStatus());
                        }
                    }
                }
        );
    }

    private void findAllWearDevices() {
        Log.d(TAG, "findAllWearDevices()");

        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(
                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(@NonNull NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                        if (getConnectedNodesResult.getStatus().isSuccess()) {
                            mAllConnectedNodes = getConnectedNodesResult.getNodes();
                            verifyNodeAndUpdateUI();
                        } else {
                            Log.d(TAG, "Failed CapabilityApi: "
                                    + getConnectedNodesResult.getStatus());
                        }
                    }
                }
        );
    }

    /**
     * Runs after each of the two query callbacks and on capability changes; it acts only once both
     * results are present. Example: 2 connected watches and 1 with the app logs the "some devices"
     * message; 0 connected sets noDeviceConnected and shows a toast.
     */
    private void verifyNodeAndUpdateUI() {
        Log.d(TAG, "verifyNodeAndUpdateUI()");

        if ((mWearNodesWithApp == null) || (mAllConnectedNodes == null)) {
            Log.d(TAG, "Waiting on Results for both connected nodes and nodes with app");
        } else if (mAllConnectedNodes.isEmpty()) {
            Log.d(TAG, NO_DEVICES);
            noDeviceConnected = true;
            WatchFaceUtility.showToastLong(NO_DEVICES, this);
        } else if (mWearNodesWithApp.isEmpty()) {
            Log.d(TAG, MISSING_ALL_MESSAGE);
        } else if (mWearNodesWithApp.size() < mAllConnectedNodes.size()) {
            Log.d(TAG, String.format(INSTALLED_SOME_DEVICES_MESSAGE, mWearNodesWithApp));
        } else {
            Log.d(TAG, String.format(INSTALLED_ALL_DEVICES_MESSAGE, mWearNodesWithApp));
        }
    }


    /*
     * Opens the Play Store listing of the app on every connected node that lacks it.
     */

    private void openPlayStoreOnWearDevicesWithoutApp() {
        Log.d(TAG, "openPlayStoreOnWearDevicesWithoutApp()");

        //Determine which connected nodes do not have your app installed
        List<Node> nodesWithoutApp = new ArrayList<Node>();
        // Builds the difference of connected nodes minus nodes advertising the capability.
        for (Node node : mAllConnectedNodes) {
            if (!mWearNodesWithApp.contains(node)) {
                nodesWithoutApp.add(node);
            }
        }

        if (!nodesWithoutApp.isEmpty()) {
            Log.d(TAG, "Number of nodes without app: " + nodesWithoutApp.size());
            // Create Remote Intent to open Play Store listing of app on remote devices.

            Intent intentAndroid =
                    new Intent(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(PLAY_STORE_APP_URI));

            for (Node node : nodesWithoutApp) {
                // Each node gets its own remote launch, so mResultReceiver receives one result per
                // node.
                RemoteIntent.startRemoteActivity(
                        getApplicationContext(),
                        intentAndroid,
                        mResultReceiver,
                        node.getId());
            }
        }
    }

    /**
     * The Handler is created with the activity instance, so results are delivered on that thread's
     * Looper.
     */
    private final ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Log.d(TAG, "onReceiveResult: " + resultCode);
            switch (resultCode) {
                case RemoteIntent.RESULT_OK:
                    break;
                // Failure only shows a wait-and-retry toast; any code other than OK or FAILED
                // throws IllegalStateException.
                case RemoteIntent.RESULT_FAILED:
                    WatchFaceUtility.showToastLong("Please wait for few (3 to 5) minutes as in Wear 1.x it takes time to install", SelectWatch.this.getApplicationContext());
                    break;
                default:
                    throw new IllegalStateException(
                            "Unexpected result " + resultCode);
            }
        }
    };

}
