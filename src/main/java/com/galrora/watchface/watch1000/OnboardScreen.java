/*
 * Shows the onboarding layout; clickStart opens WatchFaceConfig, passing on the PEER_ID extra this
 * activity was started with.
 */
package com.galrora.watchface.watch1000;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/* The tutorial shown once to a returning user, before WatchFaceConfig */
public class OnboardScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);
        setTitle("How to use 1000+ Watch Faces");
    }

    public void clickStart(View view) {
        Intent intent = new Intent(this, WatchFaceConfig.class);
        intent.putExtra("PEER_ID", getIntent().getStringExtra("PEER_ID"));
        startActivity(intent);
        // Finishing removes the tutorial from the back stack, so Back from WatchFaceConfig does
        // not return here.
        finish();
    }
}
