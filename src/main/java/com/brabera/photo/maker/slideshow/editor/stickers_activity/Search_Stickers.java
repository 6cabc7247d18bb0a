/*
 * Lists every catalog sticker in a three-column grid and filters it by case-insensitive substring
 * match as the user types. Tapping a cell returns that sticker's catalog index to the calling
 * activity, with tab 9, and closes this screen. matchedIndexes maps each shown grid position back
 * to a catalog index, so it is rebuilt on every filter pass together with the adapter's items. A
 * banner ad is loaded, hidden if it fails, and paused, resumed and destroyed with the activity.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabera.photo.maker.slideshow.editor.R;

import java.util.ArrayList;
import java.util.List;

import stickerdata.StickerCatalog;

public class Search_Stickers extends AppCompatActivity {
    public EditText searchField;
    /**
     * Scratch values reused by each pass of the text filter.
     */
    String lowerName;
    StickerItem currentSticker;
    RecyclerView stickersRecycler;
    private StickerListAdapter adapter;
    private AdView adView;
    RelativeLayout adContainer;


    private List<StickerItem> allStickers;
    TextView emptyText;
    /**
     * Grid position to catalog index. It starts as 0..n-1 because the unfiltered grid shows the
     * whole catalog in order.
     */
    ArrayList<Integer> matchedIndexes = new ArrayList<>();


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__stickers);
        if (Build.VERSION.SDK_INT >= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ImageView imageView = (ImageView) findViewById(R.id.creations_back);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        emptyText = (TextView) findViewById(R.id.emptytext);
        stickersRecycler = (RecyclerView) findViewById(R.id.recyclerview_stickers);
        RecyclerView rcrview = stickersRecycler;
        getApplicationContext();
        rcrview.setLayoutManager(new GridLayoutManager(3));

        searchField = (EditText) findViewById(R.id.searchview_stickers);

        allStickers = new ArrayList<>();
        // Index i of stickerNames and stickerImages describes the same sticker, and the loop runs
        // over stickerNames' length.
        for (int index = 0; index < StickerCatalog.stickerNames.length; index++) {
            allStickers.add(new StickerItem(StickerCatalog.stickerImages[index], StickerCatalog.stickerNames[index]));
            matchedIndexes.add(index);
        }

        searchField.setVisibility(View.VISIBLE);

        // The cast holds because allStickers was created as an ArrayList just above.
        adapter = new StickerListAdapter(
                (ArrayList<StickerItem>) allStickers,
                getApplicationContext(),
                "gone"
        );

        stickersRecycler.setAdapter(adapter);

        stickersRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public final void onItemClick(int i) {

                        // Translates the tapped grid position into a catalog index. If a filter
                        // leaves catalog stickers 4 and 9, tapping the second cell sends 9.
                        int catalogIndex = matchedIndexes.get(i);
                        Intent intentClickedItem = new Intent(getApplicationContext(), Sticker_Selection.class);
                        intentClickedItem.putExtra("tab",9);
                        intentClickedItem.putExtra("pos",catalogIndex);
                        // The result goes back to the activity that started this one for a result,
                        // and finish returns control to it.
                        setResult(RESULT_OK,intentClickedItem);
                        finish();

                    }
                }
        ));


        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query matches every name, because contains("") is true, so clearing the
                // field restores the full list.
                String constraint = s.toString().toLowerCase();
                List<StickerItem> newFilteredList = new ArrayList<>();
                // A fresh mapping is built on each pass so it lines up with the new filtered list
                // position by position.
                matchedIndexes = new ArrayList<>();

                for (int i = 0, q = allStickers.size(); i < q; i++) {
                    currentSticker = allStickers.get(i);
                    lowerName = currentSticker.name.toLowerCase();
                    if (lowerName.contains(constraint)){
                        newFilteredList.add(currentSticker);
                        // The index recorded is i in allStickers, which equals the catalog index
                        // because allStickers was filled in catalog order.
                        matchedIndexes.add(i);//to track clicked position on matched text
                    }
                }

                adapter.items = new ArrayList<>();
                adapter.items.addAll(newFilteredList);
                // notify the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
                // The empty-state text shows only when nothing matches the query.
                if (adapter.items.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        adView = (AdView) findViewById(R.id.adView);
        adContainer = (RelativeLayout) findViewById(R.id.rel_ad);
        AdRequest adRequest =  new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public final void a() {}
            @Override
            public final void onAdFailedToLoad(int i) {
                // A failed load hides the whole ad container, so no empty banner space is left.
                adContainer.setVisibility(View.GONE);
            }
            @Override
            public final void b() {}
            @Override
            public final void onAdClosed() {}
            @Override
            public final void d() {}
            @Override
            public final void e() {}
        });
    }

    @Override public void onDestroy() {
        if (adView != null) {
            // Releases the ad view before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home button behaves like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override public void onPause() {
        super.onPause();
        if (adView != null) {
            // Pauses and resumes the ad view along with the activity.
            adView.pause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
