/*
 * Shows one sticker category as a three-column grid, as one page of the picker's ViewPager. It
 * reads its page index from the "position" argument, looks up that category's name in
 * StickerCatalog, fetches the sticker ids for that name, and hands them to a StickerGridAdapter in
 * sticker mode.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

import fonts.Modes;
import stickerdata.StickerCatalog;

import java.util.ArrayList;
import java.util.List;

public final class StickerTabFragment extends Fragment {
    public static int count = 13;
    RecyclerView recyclerView;
    int position;
    TextView emptyText;
    NetworkInfo networkInfo;
    DisplayMetrics metrics;
    StickerGridAdapter adapter;

    Integer[] stickerIds;
    private List<Object> objectsFirst = new ArrayList<>();
    private List<Object> objectsSecond = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.all_fragment, viewGroup,false);
        metrics = getResources().getDisplayMetrics();
        if (getArguments() != null) {
            // Without arguments, position stays 0 and the first category is shown.
            position = getArguments().getInt("position", 0);
        }

        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. getActiveNetworkInfo
        // returns null when no network is active.
        networkInfo = ((ConnectivityManager) getActivity().getSystemService("connectivity")).getActiveNetworkInfo();

        emptyText = (TextView) inflate.findViewById(R.id.emptytext);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview_stickers);
        RecyclerView rcrview = recyclerView;
        rcrview.setLayoutManager(new GridLayoutManager(3));



            // The local count hides the static field of the same name. position must be a valid
            // index into categoryNames, or the lookup throws.
            int count = position;

            stickerIds = StickerCatalog.getCategoryStickers(StickerCatalog.categoryNames[count]);
            // The adapter receives this fragment along with the ids.
            adapter = new StickerGridAdapter(StickerTabFragment.this,stickerIds, Modes.Mode.STICKER);

        recyclerView.setAdapter(adapter);


        return inflate;
    }
}
