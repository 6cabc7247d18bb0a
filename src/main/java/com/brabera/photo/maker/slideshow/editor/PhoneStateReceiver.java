/*
 * Stops ringtone preview on phone-state broadcasts by resetting the adapter's shared player and
 * clearing its selection.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.ringtones.RingtoneAdapter;

final class PhoneStateReceiver extends BroadcastReceiver {
    final Default_music_list_activity activity;
    final RingtoneAdapter adapter;

    PhoneStateReceiver(Default_music_list_activity activity, RingtoneAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onReceive(Context context, Intent intent) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.getCallState();
        // Reset and clear run whatever the call state is, so any phone-state change stops
        // playback.
        RingtoneAdapter ringtoneAdapter = this.adapter;
        ringtoneAdapter.mediaPlayer.reset();
        // Clearing the selection keeps the list from showing an item as playing after the player
        // stopped.
        ringtoneAdapter.selectedItems.clear();
    }
}
