/*
 * Lists the radios of one section, chosen by the type argument, in a grid whose column count comes
 * from UIConfigModel. Pages are fetched from the server as the user scrolls. Tapping a radio
 * starts playback of the loaded list from that radio.
 */
package com.belvania.radiorockfm.fragment;

import com.belvania.radiorockfm.adapter.RadioAdapter;
import com.belvania.radiorockfm.dataMng.XRadioNetUtils;
import com.belvania.radiorockfm.model.RadioModel;
import com.belvania.radiorockfm.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

/** One top-chart section, paged; its type is the section's status. */
public class FragmentSeeMore extends XRadioListFragment<RadioModel> {

    /**
     * Argument key; the type must be set before the view is created, because applyConfig reads it
     * then.
     */
    public static final String KEY_TYPE = "type";

    private int spanCount;

    @Override
    public void applyConfig() {
        mListType = getArguments().getInt(KEY_TYPE);
        // Falls back to two columns when there is no UI config.
        spanCount = mUIConfigModel != null ? mUIConfigModel.getUiTopChart() : 2;
        setUpListLayout(spanCount);
    }

    @Override
    public BaseRecyclerAdapter<RadioModel> createAdapter(ArrayList<RadioModel> list) {
        RadioAdapter adapter = new RadioAdapter(mContext, list, mUrlHost, mItemSize, spanCount);
        // Hands over the list object the adapter shows, together with the tapped model.
        adapter.setOnItemClickListener(model -> mContext.startPlayingList(model, list));
        return adapter;
    }

    @Override
    public ResultModel<RadioModel> loadModels() {
        // The first page is 0; the base class asks for mPage + 1 next.
        return loadPage(0, mPageSize);
    }

    @Override
    public ResultModel<RadioModel> loadPage(int page, int pageSize) {
        // mListType, set in applyConfig, selects the section.
        return XRadioNetUtils.getListRadios(mUrlHost, mApiKey, mListType, page, pageSize);
    }
}
