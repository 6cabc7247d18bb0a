/*
 * Screen for picking photos, with a horizontal list and a counter on the next label. The gallery
 * and list views are handed to MultiSelectGallery, which does the selection work. onCreate reads
 * the selection limit from the intent and resets the static resultCode. Each onResume clears the
 * helper's path list and gallery views, and finishes the activity when resultCode is -1.
 */
package com.brabera.photo.maker.slideshow.editor.custom_galry_multiple;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

import it.sephiroth.android.library.widget.HListView;

public class GalleryActivity extends AppCompatActivity
{
    /**
     * Static, so it outlives this instance. The value -1 matches Activity.RESULT_OK and makes
     * onResume close the screen.
     */
    public static int resultCode = 0;
    public static int selectionCount;
    int selectedCount;
    private TextView counterText;
    private MultiSelectGallery galleryHelper;
    
    /**
     * Stores the count and shows it on the label; for example, 3 gives next(3).
     */
    public final void updateCounter(int count) {
        this.selectedCount = count;
        this.counterText.setText("next(" + String.valueOf(count) + ")");
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    @SuppressLint({ "WrongConstant" })
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.grid_collage_gallery);
        this.setRequestedOrientation(Build.VERSION.SDK_INT >= 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.findViewById(R.id.image_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                GalleryActivity.this.onBackPressed();
                GalleryActivity.this.finish();
            }
        });
        this.getIntent().getExtras();


        final HListView listView = (HListView) this.findViewById(R.id.hListView1);
        final LinearLayout gallery = (LinearLayout)this.findViewById(R.id.layoutGalleryPhoto);
        final View viewById = this.findViewById(R.id.scollBottom);
        final RelativeLayout toolbar = (RelativeLayout)this.findViewById(R.id.toolbar_grid);
        this.counterText = (TextView)this.findViewById(R.id.textview_photo_counter);
        final boolean multiSel = this.getIntent().getBooleanExtra("multi_selection", false);
        // Without a max extra, the helper receives a limit of 12.
        int selMax = this.getIntent().getIntExtra("max", 12);
        this.galleryHelper = new MultiSelectGallery(this, gallery, listView, toolbar, selMax);
        // Reset here so that a -1 left from an earlier use does not close this new screen in its
        // first onResume.
        resultCode = 0;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        // galleryHelper is set in onCreate, which always runs before onResume, so it is not null
        // here.
        if (this.galleryHelper.pathList != null) {
            this.galleryHelper.pathList.clear();
        }
        if (this.galleryHelper.galleryLayout != null) {
            this.galleryHelper.galleryLayout.removeAllViews();
        }
        if (resultCode == -1) {
            this.finish();
        }
        super.onResume();
    }
}
