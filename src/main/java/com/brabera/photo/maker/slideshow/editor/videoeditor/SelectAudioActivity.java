/*
 * Lists audio files from the device's external media store so the user can pick one, and returns
 * the choice through a static field instead of the result intent. onCreate loads the filtered list
 * through queryAudioFiles and hands it to AudioListAdapter. A tap stores that item's file path in
 * selectedPath, sets RESULT_OK and finishes, so a caller that receives RESULT_OK finds the path in
 * selectedPath.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brabera.photo.maker.slideshow.editor.R;

import java.util.ArrayList;

public class SelectAudioActivity extends Activity {

    AudioListAdapter adapter;
    ListView songList;
    ArrayList<AudioItem> songs = new ArrayList<AudioItem>();
    ImageView backButton;
    static String durationColumn = MediaStore.Audio.AudioColumns.DURATION;
    static String artistColumn = MediaStore.Audio.AudioColumns.ARTIST;
    RelativeLayout header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsrbrlwoe_select_audio);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        songList = (ListView) findViewById(R.id.song_list);

        // The adapter and the click handler share this list, and the handler reads it by the
        // clicked position.
        songs = queryAudioFiles(this);


        adapter = new AudioListAdapter(this, songs);
        songList.setAdapter(adapter);

        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The path is stored before finishing; the back button sets no result and leaves
                // selectedPath holding whatever an earlier pick put there.
                selectedPath = songs.get(position).path;
                setResult(RESULT_OK);
                finish();
            }
        });
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        header = (RelativeLayout) findViewById(R.id.header);
    }

    /**
     * Static, so it outlives this activity and keeps the last picked path until the next pick
     * overwrites it.
     */
    public static String selectedPath;


    private static ArrayList<AudioItem> queryAudioFiles(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection asks for all columns, and a null selection with null arguments applies
        // no filter, so every external audio entry comes back, ordered by display name.
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = MediaStore.Audio.AudioColumns.DISPLAY_NAME;

        Cursor cursor = contentResolver.query(
                uri, projection, selection, selectionArgs, sortOrder);
        ArrayList<AudioItem> audios = new ArrayList<AudioItem>();
        // The count check makes sure moveToFirst lands on a real row before the do-while reads it.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AudioItem audioItem = new AudioItem();

                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));

                String artist = cursor.getString(cursor.getColumnIndex(artistColumn));

                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));

                long duration = cursor.getLong(cursor.getColumnIndex(durationColumn));

                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));


                long albumId = cursor.getLong(
                        cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));


                audioItem.displayName = displayName;
                audioItem.album = album;
                audioItem.artist = artist;
                audioItem.duration = duration;
                audioItem.path = path;
                audioItem.albumId = albumId;
                // skip very short clips and formats that are not supported
                if (duration >= 100) {
                    // This default stays when the path is null and trim throws, so such an entry
                    // is kept.
                    String ext = "mp3";
                    try {
                        // The extension is everything after the last dot: for example,
                        // /music/track.ogg gives ogg, and a path with no dot gives the whole path,
                        // because lastIndexOf returns -1 and the substring starts at 0.
                        ext = path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length());
                    } catch (Exception e) {
                    }
                    // The comparison is case-sensitive, so an upper-case extension such as OGG is
                    // not excluded.
                    if (!ext.equals("ogg") && !ext.equals("m4v") && !ext.equals("3gp") && !ext.equals("amr") && !ext.equals("wav")) {
                        audios.add(audioItem);
                    }
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop; by then each row's values have been copied into
        // AudioItem objects.
        cursor.close();
        return audios;
    }

}
