/*
 * Lists the ringtones bundled as assets, lets the user preview them and returns the chosen one to
 * the caller. onCreate loads the assets, gives one MediaPlayer to the adapter, sends item taps to
 * RingtoneClickListener, which copies the asset and finishes with a result, and registers
 * PhoneStateReceiver so phone-state broadcasts stop the preview. onPause resets the player;
 * onDestroy releases it and unregisters the receiver, pairing the registration made in onCreate.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.ringtones.AssetRingtone;
import app.ringtones.RingtoneAdapter;
import app.ringtones.RingtoneLoader;

import java.util.List;

public class Default_music_list_activity extends Activity {
    ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private ListView listView;
    private BroadcastReceiver receiver;
    private MediaPlayer mediaPlayer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        listView = findViewById(R.id.listView);
        final List<AssetRingtone> ringtoneList = RingtoneLoader.loadRingtones(this);
        // The same player is used for preview by the adapter and reset by the receiver and by
        // onPause.
        mediaPlayer = new MediaPlayer();
        final RingtoneAdapter adapter = new RingtoneAdapter(ringtoneList, mediaPlayer, this);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new RingtoneClickListener(this, ringtoneList));


        // Phone-state action string; the receiver below reacts to any broadcast with it.
        final IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        receiver = new PhoneStateReceiver(this, adapter);
        registerReceiver(receiver, intentFilter);
        backButton = findViewById(R.id.audio_toolbar_backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Player is released and the receiver unregistered before the superclass teardown, while
        // both fields are still set.
        mediaPlayer.release();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Reset stops any preview when the screen leaves the foreground but keeps the player for
        // reuse.
        mediaPlayer.reset();
        super.onPause();
    }
}
