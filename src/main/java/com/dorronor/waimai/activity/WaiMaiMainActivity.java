package com.dorronor.waimai.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The old name of the main screen, still opened by the older address search after it posts the
 * picked LocationEvent: brings the existing MainActivity back to the front (closing the screens
 * above it) and closes itself.
 */
public class WaiMaiMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes the screens above an existing MainActivity; SINGLE_TOP hands it this
        // intent through onNewIntent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
