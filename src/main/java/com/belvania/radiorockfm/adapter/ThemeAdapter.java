/*
 * Binds theme choices as tiles: the name as the title, and a selected label on the one whose id
 * equals SettingManager's saved theme id. Each tile image is backgrounded with its theme's colour.
 */
package com.belvania.radiorockfm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belvania.radiorockfm.R;
import com.belvania.radiorockfm.model.ThemeModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.SettingManager;

public class ThemeAdapter extends BaseRecyclerAdapter<ThemeModel> {

    public ThemeAdapter(Context context, ArrayList<ThemeModel> listModels, String urlHost, int itemSize, int spanCount) {
        super(context, listModels, null);
    }

    @Override
    protected void onBindModel(View view, ThemeModel model) {
        // Checked on every bind, so a notifyDataSetChanged after a new theme is saved moves the
        // label.
        boolean isSelected = SettingManager.getThemeId(mContext) == model.getId();
        bindItem(view, model.getName(), isSelected ? mContext.getString(R.string.title_selected) : null);
        // The colour must parse with Color.parseColor, like the hex string in
        // ThemeModel.createDarkTheme; an unparsable string throws IllegalArgumentException.
        view.findViewById(R.id.img_item).setBackgroundColor(Color.parseColor(model.getColor()));
    }
}
