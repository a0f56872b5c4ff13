/*
 * Single-span variant of RadioAdapter for fixed-width featured cards: the favourite buttons work
 * as usual, but the menu button is always hidden.
 */
package com.belvania.radiorockfm.adapter;

import android.content.Context;
import android.view.View;

import com.belvania.radiorockfm.R;
import com.belvania.radiorockfm.model.RadioModel;

import java.util.ArrayList;

public class RadioFeaturedAdapter extends RadioAdapter {

    public RadioFeaturedAdapter(Context context, ArrayList<RadioModel> listModels, String urlHost, int itemSize) {
        super(context, listModels, urlHost, itemSize, 1);
        // Card width as given by the caller.
        mItemWidth = itemSize;
    }

    /**
     * Alias for setOnRadioListener; onShowMenu is never reached because the menu is hidden.
     */
    public void setOnFavoriteListener(OnRadioListener listener) {
        setOnRadioListener(listener);
    }

    @Override
    protected void onBindModel(View view, RadioModel model) {
        super.onBindModel(view, model);
        // Runs after the parent made the menu visible, so hidden wins on every bind.
        view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
    }
}
