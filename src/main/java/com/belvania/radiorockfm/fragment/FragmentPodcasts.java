/*
 * Shows the top podcast chart in a two-column grid, loaded in one request with no further pages.
 * Tapping an item opens its page through the activity.
 */
package com.belvania.radiorockfm.fragment;

import com.belvania.radiorockfm.adapter.PodCastFeaturedAdapter;
import com.belvania.radiorockfm.itunes.model.PodCastModel;
import com.belvania.radiorockfm.itunes.model.TopITunesModel;
import com.belvania.radiorockfm.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.ITunesNetUtils;

public class FragmentPodcasts extends XRadioListFragment<PodCastModel> {

    @Override
    public void applyConfig() {
        setUpListLayout(2);
    }

    @Override
    public BaseRecyclerAdapter<PodCastModel> createAdapter(ArrayList<PodCastModel> list) {
        PodCastFeaturedAdapter adapter = new PodCastFeaturedAdapter(mContext, list, mItemSize);
        adapter.setOnItemClickListener(model -> mContext.goToPodcastDetail(model));
        return adapter;
    }

    @Override
    public ResultModel<PodCastModel> loadModels() {
        // Asks for up to 50 top podcasts; the arguments are passed to ITunesNetUtils as given.
        TopITunesModel topITunesModel = ITunesNetUtils.getTopITunes("", "podcasts", "top-podcasts", 50);
        // A missing response or feed yields null, which the base class shows as an empty list and
        // which disables paging.
        if (topITunesModel == null || topITunesModel.getFeedModel() == null) return null;
        // Wraps the feed's list in a ResultModel with status 200 so it fits the base class;
        // isResultOk is then true.
        ResultModel<PodCastModel> result = new ResultModel<>(200, "");
        result.setListModels(topITunesModel.getFeedModel().getListPodcast());
        return result;
    }

    @Override
    public ResultModel<PodCastModel> loadPage(int page, int pageSize) {
        // Returning null makes the first scroll to the end set isAllowLoadMore to false, so no
        // later page is requested.
        return null;
    }
}
