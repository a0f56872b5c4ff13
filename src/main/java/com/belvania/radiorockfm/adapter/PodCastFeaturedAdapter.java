/*
 * Binds podcast entries as fixed-width cards with no header: the name as the title and the artist
 * name as the subtitle.
 */
package com.belvania.radiorockfm.adapter;

import android.content.Context;
import android.view.View;

import com.belvania.radiorockfm.itunes.model.PodCastModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

public class PodCastFeaturedAdapter extends BaseRecyclerAdapter<PodCastModel> {

    public PodCastFeaturedAdapter(Context context, ArrayList<PodCastModel> listModels, int itemSize) {
        super(context, listModels, null);
        // The card width comes from the caller, e.g. the screen width divided by the span count in
        // XRadioListFragment.setUpListLayout.
        mItemWidth = itemSize;
    }

    @Override
    protected void onBindModel(View view, PodCastModel model) {
        bindItem(view, model.getName(), model.getArtistName());
    }
}
