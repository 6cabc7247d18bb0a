/*
 * On a list tap, copies the chosen ringtone asset into a timestamped file on external storage and
 * finishes the activity with the file path and list position as its result. The asset is read
 * fully into memory first, then written to the file in one write.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import app.ringtones.AssetRingtone;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class RingtoneClickListener implements AdapterView.OnItemClickListener {
    final Default_music_list_activity activity;
    final List ringtones;
    /**
     * Read once per listener; it decides whether a failed asset open raises AssertionError below.
     */
    boolean assertionsEnabled = Default_music_list_activity.class.desiredAssertionStatus();

    RingtoneClickListener(Default_music_list_activity activity, List ringtones) {
        this.activity = activity;
        this.ringtones = ringtones;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Assets live under the ringtones folder; the position indexes the same list the adapter
        // shows.
        String assetPath = "ringtones/" + ((AssetRingtone) ringtones.get(position)).fileName;
        InputStream input = null;
        try {
            input = activity.getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(assertionsEnabled && input == null) {
            throw new AssertionError();
        } else {
            BufferedInputStream in = new BufferedInputStream(input);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 50-byte buffer means many small reads, e.g. a 1000-byte asset takes 20 reads
            // before -1.
            byte[] buf = new byte[50];

            int n;
            // keeps reading again after a read error
            while (true) {
                try {
                    while ((n = in.read(buf, 0, buf.length)) != -1) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                // Reached only when the inner loop ends on -1, meaning the whole asset is in
                // memory.
                break;
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String baseDir = Environment.getExternalStorageDirectory().getPath();
            // The directory is made below when it is missing, so the copy is written and the path
            // handed back names a real file.
            String folderPath = File.separator + "Photo Videos Maker" + File.separator + "audios" + File.separator;
            // Millisecond timestamp gives each copy its own name unless two are made within the
            // same millisecond.
            String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmssSSS")).format(new Date());
            File file = new File((new StringBuilder(String.valueOf(baseDir))).append(folderPath).append("myaudio_").append(timeStamp).append(".mp3").toString());
            FileOutputStream fos = null;

            try {
                file.getParentFile().mkdirs();
                fos = new FileOutputStream(file);
                // The whole in-memory copy is written at once.
                fos.write(out.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent result = new Intent();
            result.putExtra("audiopath", file.getAbsolutePath());
            result.putExtra("list_position", position);
            System.out.println((new StringBuilder("hiiiiiiiiiiii")).append(file.getAbsolutePath()).toString());
            // The caller reads the "audiopath" and "list_position"
            // extras.
            activity.setResult(Activity.RESULT_OK, result);
            // Finishing returns control and the result to the activity that started this screen.
            activity.finish();
        }
    }
}
