/*
 * Sticker picker screen with one ViewPager page and tab per StickerCatalog category. Each page is
 * a StickerTabFragment told its category through a "position" argument. Each tab has a custom text
 * view with an icon. The selected tab gets bold serif 15 sp text in one colour with its
 * selectedTabIcons entry, and the others get 12 sp text in a paler colour with their tabIcons
 * entry; the tab listener swaps these styles as the selection changes. The search button opens
 * Search_Stickers for a result, and a pick made there is passed on as this activity's own result
 * before it finishes. A banner ad follows the activity lifecycle.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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

public class Sticker_Selection extends AppCompatActivity {

    ImageButton searchButton;
    TabLayout tabLayout;
    ViewPager viewPager;
    private AdView adView;
    RelativeLayout adContainer;
    private TextView Texttab;
    private TextView selectedtab;
    private TextView unselectedtab;

    @SuppressLint("NewApi")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);
        if (Build.VERSION.SDK_INT >= 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // Because the pager is linked before it has an adapter, the TabLayout builds its tabs when
        // setAdapter is called below. That is why getTabAt can find them afterwards.
        tabLayout.setupWithViewPager(this.viewPager);
        // A zero-height indicator hides the underline, so the custom view styling alone marks the
        // selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);

        ViewPager viewPager = this.viewPager;
        StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
        // Fragments and titles are appended in the same order, so entry i of each list belongs to
        // category i. Each fragment gets i as its "position" argument.
        for (int position = 0; position < StickerCatalog.categoryNames.length; position++) {
            StickerTabFragment fragment = new StickerTabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            String title = StickerCatalog.categoryNames[position];
            pagerAdapter.fragments.add(fragment);
            pagerAdapter.titles.add(title);
        }
        // Both lists are complete before the adapter is attached, so getCount sees every category
        // from the start.
        viewPager.setAdapter(pagerAdapter);

        ImageView back = (ImageView) findViewById(R.id.creations_back);
        findViewById(R.id.creations_text);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        searchButton = findViewById(R.id.sticker_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Sticker_Selection.this, Search_Stickers.class);
                // Request code 222 is the one onActivityResult checks to recognise a search
                // result.
                startActivityForResult(i,222);
            }
        });


        int tabIndex=0;


        for (int index = 0; index < StickerCatalog.categoryNames.length; index++) {

            // Tab 0 gets the selected style up front because the pager opens on page 0, and the
            // listener below is added after that tab is already selected, so no selection event
            // styles it.
            if (index == 0) {

                Texttab = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                Texttab.setText(StickerCatalog.categoryNames[0]);
                Texttab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, StickerCatalog.selectedTabIcons[0], 0, 0);
                Texttab.setTextColor(Color.parseColor("#00BCD4"));
                Texttab.setTextSize(15);
                Texttab.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
            }else {

                Texttab = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                Texttab.setText(StickerCatalog.categoryNames[index]);
                // Unselected tabs take their icon from tabIcons, and the selected style uses
                // selectedTabIcons at the same index.
                Texttab.setCompoundDrawablesRelativeWithIntrinsicBounds(0,StickerCatalog.tabIcons[index],0,0);
                Texttab.setTextColor(Color.parseColor("#A5DAD5"));
                Texttab.setTextSize(12);
            }

            tabLayout.getTabAt(tabIndex).setCustomView((View) null);
            // Replaces the tab's default label with the styled view.
            tabLayout.getTabAt(tabIndex).setCustomView(Texttab);

            tabIndex++;
        }





        // Extending ViewPagerOnTabSelectedListener and calling super keeps the pager switching
        // pages when a tab is tapped. The overrides only restyle the tab views.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int selectedPosition  = tab.getPosition();

                // A new view is inflated on every change. The loop stops at the first index equal
                // to selectedPosition, so only that tab is replaced.
                selectedtab = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                for (int index = 0; index <= StickerCatalog.categoryNames.length; index++)
                    if (selectedPosition == index) {
                        // Selecting tab 2, for example, shows categoryNames[2] with
                        // selectedTabIcons[2] in the selected style.
                        selectedtab.setText(StickerCatalog.categoryNames[index]);
                        selectedtab.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                        selectedtab.setTextSize(15);
                        selectedtab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, StickerCatalog.selectedTabIcons[index], 0, 0);
                        selectedtab.setTextColor(Color.parseColor("#00BCD4"));
                        tabLayout.getTabAt(index).setCustomView((View) null);
                        tabLayout.getTabAt(index).setCustomView(selectedtab);
                        return;
                    }



            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Gives the tab that lost selection a fresh view in the unselected style. No
                // typeface is set, so the view keeps its layout's default instead of the bold
                // serif.
                super.onTabUnselected(tab);
                int unselectedPosition = tab.getPosition();
                    unselectedtab = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                    for (int index = 0; index <= StickerCatalog.categoryNames.length; index++)
                    if (unselectedPosition == index) {
                        unselectedtab.setText(StickerCatalog.categoryNames[index]);
                        unselectedtab.setTextSize(12);
                        unselectedtab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, StickerCatalog.tabIcons[index], 0, 0);
                        unselectedtab.setTextColor(Color.parseColor("#A5DAD5"));
                        tabLayout.getTabAt(index).setCustomView((View) null);
                        tabLayout.getTabAt(index).setCustomView(unselectedtab);
                        return;
                    }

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
                // A failed ad load hides the ad container so the layout has no empty banner space.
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

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a search that ended with a pick counts. Backing out of search leaves this screen
        // open.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            // Copies tab and pos from the search result into a new intent, with defaults of 9 and
            // 0, and finishes. The caller of this activity therefore receives the search pick as
            // this activity's result.
            Intent intentChosenItem = new Intent(getApplicationContext(), Sticker_Selection.class);
            intentChosenItem.putExtra("tab",intent.getIntExtra("tab", 9));
            intentChosenItem.putExtra("pos",intent.getIntExtra("pos", 0));
            setResult(RESULT_OK,intentChosenItem);
            finish();
        }
    }


    @Override public void onDestroy() {
        if (adView != null) {
            // Destroys the ad view before the activity's own teardown.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action bar's home button acts like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override public void onPause() {
        super.onPause();
        if (adView != null) {
            // Pauses the ad along with the activity; onResume resumes it.
            adView.pause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Pager adapter over the parallel fragments and titles lists. getItem returns the fragment at
     * i, getPageTitle its title, and getCount the fragment count.
     */
    public final class StickerPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled in onCreate before the adapter is attached. getCount reads its size, so anything
         * added later would need notifyDataSetChanged before the pager shows it.
         */
        List<Fragment> fragments = new ArrayList<>();
        /**
         * Kept in step with fragments, so titles.get(i) is the title of fragments.get(i).
         */
        List<String> titles = new ArrayList<>();

        StickerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }
    }



}
