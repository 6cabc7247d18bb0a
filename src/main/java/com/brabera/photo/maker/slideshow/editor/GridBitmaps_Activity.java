/*
 * Shows the chosen image paths in a draggable grid where the user can reorder or delete tiles and
 * switch all tiles between cropped squares and fitted images, then sends the list to
 * PreviewActivity. The same data is held three ways: items (MediaItem objects sent onward), values
 * (a path array) and paths (the list backing GridAdapter). onResume rebuilds values, paths and a
 * fresh adapter from items, while Done, delete and the result handler first copy the adapter's
 * current order back into items. The scale mode sits in the static arrangeMode, persisted under
 * the preference key arrange. onCreate also copies a bundled mp3 to external storage for the
 * preview.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.dynamicgrid.DynamicGridBaseAdapter;
import com.brabera.photo.maker.slideshow.editor.dynamicgrid.DynamicGridView;
import com.bumptech.glide.Glide;

import app.themes.AppConfig;
import app.themes.DisplayUtil;
import app.themes.MediaItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class GridBitmaps_Activity extends android.support.v7.app.AppCompatActivity  {
    ImageView squareImage;
    GridAdapter gridAdapter;
    ImageView originalImage;
    Button originalButton, scaledButton;
    LinearLayout squareLayout, originalLayout;
    File audioFile;
    ImageView backImage;
    DynamicGridView gridView;
    Button doneButton;
    TextView titleText;
    /**
     * True when assertions are off for this class, so the null check on the asset stream in
     * onCreate only throws when assertions are enabled.
     */
    boolean assertionsDisabled = !GridBitmaps_Activity.class.desiredAssertionStatus();
    /**
     * The list that is finally sent to PreviewActivity; its order is only brought in line with
     * drags when it is rebuilt from the adapter.
     */
    ArrayList<MediaItem> items;
    private int screenWidth;
    /**
     * Path array with one slot per item at the last rebuild; its length sets how many adapter
     * positions the copy-back loops read.
     */
    String[] values;
    private ArrayList<String> intentValues = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The adapter holds the order after any drags, so items are
        // rebuilt from it, with ids renumbered by position.
        if (requestCode == 242 && resultCode == RESULT_OK) {
            // values was sized from items at the last rebuild, so it has one slot per adapter
            // position; String.valueOf turns each adapter item back into its path.
            for (int j = 0; j < values.length; j++) {
                values[j] = String.valueOf(gridAdapter.getItem(j));
            }
            items.clear();
            for (int j = 0; j < values.length; j++) {
                items.add(new MediaItem(j, "", values[j], false));
            }
            // Calling onResume here rebuilds values, paths and a new adapter from the renumbered
            // items.
            onResume();
        }
    }

    @Override
    public void onBackPressed() {
        if (gridView.editMode) {
            gridView.stopEditMode();
        }
        // Clearing the shared edit fields keeps a pending edit from staying in AppConfig after
        // this screen closes.
        AppConfig.editedTitle = "";
        AppConfig.editedPath = "";
        finish();
    }

    private ArrayList<String> paths;

    /**
     * 0 shows tiles cropped to squares (CENTER_CROP), 1 shows them fitted whole (FIT_CENTER);
     * static so each ViewHolder can read it when created.
     */
    public static int arrangeMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // Orientation is left free from Android O upward and fixed to portrait below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        final Animation animBounce = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
        gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);

        backImage = findViewById(R.id.toolbarBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        titleText = findViewById(R.id.toolbarText1);
        this.findViewById(R.id.custom_text);
        doneButton = findViewById(R.id.toolbardone);
        originalButton = findViewById(R.id.original);
        scaledButton = findViewById(R.id.scaled);
        squareLayout = (LinearLayout) findViewById(R.id.square_layout);
        originalLayout = (LinearLayout) findViewById(R.id.original_layout);
        squareImage = (ImageView) findViewById(R.id.image_sqr);
        originalImage = (ImageView) findViewById(R.id.image_org);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        // A stored value other than 0 or 1 leaves the toggle views as the layout defines them.
        arrangeMode = preferences.getInt("arrange", 0);
        if (arrangeMode == 0) {
            originalLayout.setBackgroundResource(0);
            originalButton.setTextColor(Color.parseColor("#000000"));
            originalImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            squareImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            scaledButton.setTextColor(Color.parseColor("#FFFFFF"));
            squareLayout.setBackgroundResource(R.drawable.v_crop_select);
            originalLayout.setBackgroundResource(R.drawable.v_original_unselect);
        } else if (arrangeMode == 1) {
            squareLayout.setBackgroundResource(R.drawable.v_crop_unselect);
            originalLayout.setBackgroundResource(R.drawable.v_original_select);
            originalButton.setTextColor(Color.parseColor("#FFFFFF"));
            originalImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            squareImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            scaledButton.setTextColor(Color.parseColor("#000000"));
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                view.startAnimation(animBounce);
                // The listener runs the Done work once the bounce animation ends, so the user sees
                // the bounce before the screen changes.
                animBounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // The current mode is saved again so the next launch of this screen opens
                        // in it.
                        editor.putInt("arrange", arrangeMode).apply();
                        AppConfig.editedTitle = "";
                        AppConfig.editedPath = "";

                        gridView.stopEditMode();
                        // Edit mode is stopped before reading the adapter so the order read is the
                        // settled one after any drag.
                        for (int j = 0; j < values.length; j++) {
                            values[j] = String.valueOf(gridAdapter.getItem(j));
                        }
                        items.clear();
                        for (int j = 0; j < values.length; j++) {
                            // Ids are renumbered by position and titles cleared, so an item at
                            // position 2 leaves with id 2.
                            items.add(new MediaItem(j, "", values[j], false));
                        }

                        // Sets the shared dirty flag in AppConfig before the preview starts.
                        AppConfig.dirty = true;
                        Intent intent = new Intent(GridBitmaps_Activity.this, PreviewActivity.class);
                        intent.putExtra("values", items);
                        intent.putExtra("audio_sample", audioFile.getAbsolutePath());
                        intent.putExtra("robin", 0);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }
                });
            }
        });
        AppConfig.editedTitle = "";
        AppConfig.editedPath = "";
        // Each path from the intent extra values becomes a MediaItem with only its path set.
        items = new ArrayList<>();
        intentValues = getIntent().getStringArrayListExtra("values");
        for (String add : intentValues) {
            MediaItem grid = new MediaItem();
            grid.path = add;
            items.add(grid);
        }
        gridView.setOnDragListener(new DragListener());
        gridView.setOnItemLongClickListener(new ItemLongClickListener());
        gridView.setOnItemClickListener(new ItemClickListener());
        // Editing ends as soon as a dragged tile is dropped, so each drag needs a fresh long
        // press.
        gridView.setOnDropListener(new DynamicGridView.DropListener() {
            @Override
            public final void onDrop() {
                gridView.stopEditMode();
            }
        });

        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                arrangeMode = 1;
                // Setting the adapter again makes the grid drop its recycled views, so getView
                // inflates new ones and each new ViewHolder picks up the scale type of the new
                // mode.
                gridAdapter.notifyDataSetChanged();
                gridView.setAdapter(gridAdapter);
                squareLayout.setBackgroundResource(R.drawable.v_crop_unselect);
                originalLayout.setBackgroundResource(R.drawable.v_original_select);
                originalButton.setTextColor(Color.parseColor("#FFFFFF"));
                scaledButton.setTextColor(Color.parseColor("#000000"));
                originalImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                squareImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                // The choice is persisted at once, not just when Done is pressed.
                editor.putInt("arrange", 1).apply();
            }
        });

        scaledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                arrangeMode = 0;
                gridAdapter.notifyDataSetChanged();
                gridView.setAdapter(gridAdapter);
                squareLayout.setBackgroundResource(R.drawable.v_crop_select);
                originalLayout.setBackgroundResource(R.drawable.v_original_unselect);
                scaledButton.setTextColor(Color.parseColor("#FFFFFF"));
                originalButton.setTextColor(Color.parseColor("#000000"));
                originalImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                squareImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                editor.putInt("arrange", 0).apply();
            }
        });

        // Builds the same path array and adapter that onResume builds; onResume runs after
        // onCreate and rebuilds them again from items.
        values = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            values[i] = items.get(i).path;
        }

        paths = new ArrayList<>();
        paths.clear();
        Collections.addAll(paths, values);
        gridAdapter = new GridAdapter(this, paths, this);
        gridView.setAdapter(gridAdapter);
        // Copy the bundled sample track into the app's audio folder on external storage
        InputStream open = null;
        try {
            open = getAssets().open("ringtones/Happiness .mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!assertionsDisabled && open == null) {
            throw new AssertionError();
        }
        BufferedInputStream bufferedInputStream = new BufferedInputStream(open);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[50];
        // The loop leaves onCreate only through the return statements below, so any setup that
        // must run belongs above it.
        while (true) {
            try {
                int read = bufferedInputStream.read(bArr, 0, 50);
                if (read != -1) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String sb = Environment.getExternalStorageDirectory().getPath();
                    // The name is the folder path plus myaudio_ and a yyyyMMdd_HHmmssSSS
                    // timestamp, which gives each launch its own file; the folders must already
                    // exist, or FileOutputStream throws an IOException, which is logged while
                    // audioFile keeps its path.
                    audioFile = new File(sb + File.separator + "Photo Videos Maker" + File.separator + "audios" + File.separator + "myaudio" + "_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".mp3");
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(audioFile);
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Apply the result of an edit made on the selected item
        if (!AppConfig.editedPath.equals("")) {
            MediaItem media = items.get(AppConfig.editedIndex);
            // The replacement keeps the old id and selected flag and takes the new title and path.
            items.set(AppConfig.editedIndex, new MediaItem(media.id, AppConfig.editedTitle, AppConfig.editedPath, media.selected));
            AppConfig.editedTitle = "";
            AppConfig.editedPath = "";
        }

        // With three items this gives a three-slot values array and a new adapter over a list of
        // those three paths.
        values = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            values[i] = items.get(i).path;
        }

        paths = new ArrayList<>();
        paths.clear();
        Collections.addAll(paths, values);
        gridAdapter = new GridAdapter(this, paths, this);
        gridView.setAdapter(gridAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    final class DragListener implements DynamicGridView.DragListener {

        DragListener() {
        }
    }

    final class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
            // Only records the position; onResume uses it to place the result of an edit.
            AppConfig.editedIndex = position;
        }
    }

    final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        ItemLongClickListener() {
        }

        @Override
        public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long itemId) {
            DynamicGridView grid = gridView;
            // Enter edit mode and start dragging the pressed item
            if (grid.editModeEnabled) {
                // Stops parent views from taking over the touch stream so the drag that follows
                // keeps receiving moves.
                grid.requestDisallowInterceptTouchEvent(true);
                if (DynamicGridView.isAnimationSupported() && grid.animateInEditMode) {
                    grid.startEditAnimation();
                }
                if (position != AdapterView.INVALID_POSITION) {
                    // Drag starts only for a real grid cell; a press outside any item still
                    // switches edit mode on.
                    grid.startDrag(position);
                }
                grid.editMode = true;
            }
            // Returning true consumes the long press, so the grid does not also report it as a
            // plain click.
            return true;
        }
    }

    /**
     * Adapter over the paths list; each tile is an image with a delete button.
     */
    public final class GridAdapter extends DynamicGridBaseAdapter {
        private Activity activity;
        ArrayList<String> paths;

        public GridAdapter(Context context, ArrayList<String> list, Activity activity) {
            super(context, list);
            this.activity = activity;
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            defaultDisplay.getHeight();
            // Stores the display width in the activity's screenWidth field.
            screenWidth = defaultDisplay.getWidth();
            // The field refers to the same list passed to the base adapter.
            paths = list;
        }

        @Override
        public final View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // New views get a ViewHolder stored as their tag; recycled views reuse theirs, so the
            // scale type set in the ViewHolder constructor stays with the view.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_grid, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final String grid = getItem(position).toString();
            // Each tile is a square one third of the screen width, e.g. 360 by 360 pixels on a
            // 1080-pixel-wide screen.
            viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(activity) / 3, DisplayUtil.getScreenWidth(activity) / 3));

            Glide.with(activity).load(new File(grid)).into(viewHolder.image);
            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Items are first rebuilt in the adapter's order so a removal by position hits
                    // the tile that was tapped, even after drags.
                    for (int j = 0; j < values.length; j++) {
                        values[j] = String.valueOf(gridAdapter.getItem(j));
                    }
                    items.clear();
                    for (int j = 0; j < values.length; j++) {
                        items.add(new MediaItem(j, "", values[j], false));
                    }

                    // position is the value captured when this tile was bound, which matches its
                    // index in the rebuilt items.
                    items.remove(position);
                    // onResume then builds a new adapter from the shortened list.
                    onResume();
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        final class ViewHolder {
            ImageView image;
            ImageView deleteImage;

            ViewHolder(View view) {
                this.image = (ImageView) view.findViewById(R.id.item_img);
                this.deleteImage = (ImageView) view.findViewById(R.id.grid_delete_img);
                // The scale type is chosen once, when the holder is created, from the mode current
                // at that moment.
                if (arrangeMode == 1) {
                    this.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    notifyDataSetChanged();
                } else if (arrangeMode == 0) {
                    this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
