/*
 * Shows ten horizontally scrollable tabs over a ViewPager whose pages come from VideoPagerAdapter,
 * and keeps the tab strip and the pager in step in both directions. onCreate builds the tabs
 * first, then sizes the adapter from the tab count, then wires the two listeners. The system back
 * key and the on-screen back image both lead to onBackPressed, which returns to VideoEditor
 * instead of simply closing this screen.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabera.photo.maker.slideshow.editor.R;

public class My_Work extends android.support.v4.app.FragmentActivity
{

	/**
	 * Static, so it can be reached without a reference to the activity; each onCreate assigns it
	 * again.
	 */
	public static ViewPager pager;
	ImageView backButton;
	RelativeLayout header;
	boolean checked;
	@Override
	public void onBackPressed()
	{

		// Super is not called here: CLEAR_TOP brings an existing VideoEditor to the front and
		// drops any activities above it, and finish then closes this screen.
		Intent intent = new Intent(My_Work.this, VideoEditor.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glen_valey_my__work);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		pager = (ViewPager) findViewById(R.id.pager);
		// Underscores in the string resources become spaces in the tab labels.
		tabLayout.addTab(tabLayout.newTab().setText( getString(R.string.v_compress1).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.v_converter1).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.mute).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.gif).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.mpthree).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.video_audio).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.rotate).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.fast).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.mirror).replaceAll("_", " ")));
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.reverse).replaceAll("_", " ")));

		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		checked=getIntent().getBooleanExtra("chek",false);
		header = (RelativeLayout)findViewById(R.id.header);
		VideoPagerAdapter adapter;
		// The page count comes from the tab strip, so all ten addTab calls must run before this
		// line, and adding or removing a tab changes the number of pages with it.
		adapter = new VideoPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		pager.setAdapter(adapter);

		// Swiping the pager moves the tab indicator, and the listener below moves the pager when a
		// tab is tapped.
		pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(final TabLayout.Tab tab) {
				pager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
		});

		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


	}


}
