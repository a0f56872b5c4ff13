/*
 * Binds RadioModel rows and, when a listener is set, wires each row's favourite and menu buttons
 * to it. A placeholder row whose model is loading shows only the loading text and gets no buttons.
 * Record mode hides the favourite button while the menu stays.
 */
package com.belvania.radiorockfm.adapter;

import android.content.Context;
import android.view.View;

import com.belvania.radiorockfm.R;
import com.belvania.radiorockfm.model.RadioModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

public class RadioAdapter extends BaseRecyclerAdapter<RadioModel> {

    /**
     * When true, favourite buttons are hidden.
     */
    private boolean isRecordMode;
    private OnRadioListener onRadioListener;

    public RadioAdapter(Context context, ArrayList<RadioModel> listModels, View headerView, String urlHost, int itemSize, int spanCount) {
        super(context, listModels, headerView);
    }

    public RadioAdapter(Context context, ArrayList<RadioModel> listModels, String urlHost, int itemSize, int spanCount) {
        this(context, listModels, null, urlHost, itemSize, spanCount);
    }

    public void setRecordMode(boolean recordMode) {
        isRecordMode = recordMode;
    }

    public void setOnRadioListener(OnRadioListener onRadioListener) {
        this.onRadioListener = onRadioListener;
    }

    @Override
    protected void onBindModel(View view, RadioModel model) {
        bindItem(view, model.isLoading() ? mContext.getString(R.string.info_loading) : model.getName(), model.getTags());
        // Without a listener, or for a placeholder, the buttons are left as they were.
        if (onRadioListener == null || model.isLoading()) return;

        View btnFavorite = view.findViewById(R.id.btn_favorite);
        btnFavorite.setVisibility(isRecordMode ? View.GONE : View.VISIBLE);
        btnFavorite.setSelected(model.isFavorite());
        // Passes the inverse of the current state; the listener decides whether to persist it.
        btnFavorite.setOnClickListener(v -> onRadioListener.onFavorite(model, !model.isFavorite()));
        View btnMenu = view.findViewById(R.id.btn_menu);
        btnMenu.setVisibility(View.VISIBLE);
        // The current favourite state is passed so the menu can label its action.
        btnMenu.setOnClickListener(v -> onRadioListener.onShowMenu(v, model, model.isFavorite()));
    }

    /**
     * onFavorite is required; onShowMenu does nothing by default, so listeners may ignore the
     * menu.
     */
    public interface OnRadioListener {
        void onFavorite(RadioModel model, boolean isFavorite);

        default void onShowMenu(View view, RadioModel model, boolean isFavorite) {
        }
    }
}
