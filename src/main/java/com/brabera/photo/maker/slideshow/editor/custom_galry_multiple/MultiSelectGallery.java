package com.brabera.photo.maker.slideshow.editor.custom_galry_multiple;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brabera.photo.maker.slideshow.editor.GridBitmaps_Activity;
import com.brabera.photo.maker.slideshow.editor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;

/**
 * Selection logic of GalleryActivity: lists the device's photos in the horizontal list, asks in a
 * dialog before adding a tapped one (at most max), shows the chosen ones in galleryLayout and
 * sends them in order to GridBitmaps_Activity from the counter.
 */
public class MultiSelectGallery {
    /**
     * The one open confirm dialog; its buttons close it through this field.
     */
    static Dialog dialog;
    final Activity activity;
    final int max;
    /**
     * The chosen paths, in the order they were added; GalleryActivity empties it on resume.
     */
    public List<String> pathList = new ArrayList<>();
    public ViewGroup galleryLayout;
    /**
     * The chosen photos; getCount() is how many are chosen.
     */
    public final PhotoAdapter adapter = new PhotoAdapter(pathList);
    private final SelectionHolder holder = new SelectionHolder();

    /**
     * What the confirm dialog's buttons act on.
     */
    static final class SelectionHolder {
        List<String> selectedPaths;
        Activity activity;
        MultiSelectGallery multiSelectGallery;
    }

    public MultiSelectGallery(Activity activity, LinearLayout gallery, HListView listView, RelativeLayout toolbar, int max) {
        this.activity = activity;
        this.galleryLayout = gallery;
        this.max = max;
        holder.selectedPaths = pathList;
        holder.activity = activity;
        holder.multiSelectGallery = this;

        ArrayList<String> devicePhotos = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                devicePhotos.add(cursor.getString(0));
            }
            cursor.close();
        }
        final PhotoAdapter photos = new PhotoAdapter(devicePhotos);
        listView.setAdapter(photos);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                askToAdd(photos.getItem(position));
            }
        });

        toolbar.findViewById(R.id.textview_photo_counter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pathList.isEmpty()) {
                    Toast.makeText(MultiSelectGallery.this.activity, R.string.home_no_photos, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MultiSelectGallery.this.activity, GridBitmaps_Activity.class);
                intent.putStringArrayListExtra("values", new ArrayList<>(pathList));
                // GalleryActivity closes itself when it resumes after this.
                GalleryActivity.resultCode = -1;
                MultiSelectGallery.this.activity.startActivity(intent);
            }
        });
    }

    /**
     * Opens the confirm dialog for path, or only says so when max photos are chosen already.
     */
    void askToAdd(String path) {
        if (pathList.size() >= max) {
            Toast.makeText(activity, activity.getString(R.string.home_max_photos, max), Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gallery_confirm_dialog);
        Glide.with(activity).load(new File(path)).into((ImageView) dialog.findViewById(R.id.dialog_photo));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new SelectionConfirmListener(holder, path));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new SelectionCancelListener(holder));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                showChosen();
            }
        });
        dialog.show();
    }

    /**
     * Fills galleryLayout with one thumbnail per chosen photo.
     */
    void showChosen() {
        galleryLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            galleryLayout.addView(adapter.getView(i, null, galleryLayout));
        }
    }

    /**
     * One square thumbnail per path.
     */
    class PhotoAdapter extends BaseAdapter {
        final List<String> paths;

        PhotoAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.gallery_photo_item, parent, false);
            }
            Glide.with(activity).load(new File(paths.get(position))).into((ImageView) view);
            return view;
        }
    }
}
