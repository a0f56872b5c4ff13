/*
 * Lists selectable themes, fetched from the server when the app is in online mode or read from the
 * themes.json asset otherwise, with a dark-mode option put first. Picking a theme saves it,
 * refreshes the grid and notifies the activity, and reloads the list only when the choice moves to
 * or from the theme with id -1.
 */
package com.belvania.radiorockfm.fragment;

import com.belvania.radiorockfm.adapter.ThemeAdapter;
import com.belvania.radiorockfm.dataMng.XRadioNetUtils;
import com.belvania.radiorockfm.model.ThemeModel;
import com.belvania.radiorockfm.ypylibs.model.ResultModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.ApplicationUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.SettingManager;

public class FragmentTheme extends XRadioListFragment<ThemeModel> {

    private int spanCount;

    @Override
    public void applyConfig() {
        // Three columns by default when no UI config is loaded.
        spanCount = mUIConfigModel != null ? mUIConfigModel.getUiThemes() : 3;
        setUpListLayout(spanCount);
    }

    private void onThemeSelected(ThemeModel model) {
        // The old id is read before saving so the switch direction can be compared.
        int oldThemeId = SettingManager.getThemeId(mContext);

        SettingManager.saveTheme(mContext, model, mUrlHost);

        notifyData();
        mContext.notifyThemeChanged();

        // Reload happens only when exactly one of old and new ids is -1: old 4 to new -1 reloads,
        // old 4 to new 7 does not.
        if (oldThemeId != -1L) {
            if (model.getId() == -1L) {
                mContext.refreshDarkMode();
                resetLoad(false);
                startLoadData();
            }
        } else if (model.getId() != -1L) {
            mContext.refreshDarkMode();
            resetLoad(false);
            startLoadData();
        }
    }

    @Override
    public BaseRecyclerAdapter<ThemeModel> createAdapter(ArrayList<ThemeModel> list) {
        ThemeAdapter adapter = new ThemeAdapter(mContext, list, mUrlHost, mItemSize, spanCount);
        adapter.setOnItemClickListener(model -> onThemeSelected(model));
        return adapter;
    }

    @Override
    public ResultModel<ThemeModel> loadModels() {
        ResultModel<ThemeModel> result = null;
        try {
            //get list content model
            boolean isOnlineMode = mConfigureModel != null && mConfigureModel.isOnlineApp();
            if (isOnlineMode) {
                if (ApplicationUtils.isOnline(mContext)) {
                    // Online mode with no connection leaves result null.
                    result = XRadioNetUtils.getListThemes(mUrlHost, mApiKey, 0, mPageSize, -1);
                }
            } else { //offline theme
                Type type = new TypeToken<ResultModel<ThemeModel>>() {
                }.getType();
                result = XRadioNetUtils.readModelsFromAsset(mContext, "themes.json", type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null) {
            ArrayList<ThemeModel> list = result.getListModels();
            // The dark option is added only to a non-empty list, so an empty result stays empty.
            if (list != null && list.size() > 0) {
                //need add 'night-mode' option
                list.add(0, ThemeModel.createDarkTheme(mContext));
            }
        }

        return result;
    }

    /**
     * Offline mode returns null because the asset list has no further pages.
     */
    @Override
    public ResultModel<ThemeModel> loadPage(int page, int pageSize) {
        boolean isOnlineMode = mConfigureModel != null && mConfigureModel.isOnlineApp();
        if (isOnlineMode) {
            return XRadioNetUtils.getListThemes(mUrlHost, mApiKey, page, pageSize, -1);
        }
        return null;
    }
}
