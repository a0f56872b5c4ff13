/*
 * Shows the top radio grid under a header holding horizontal editor-choice, new-release and
 * trending-podcast sections. loadModels fetches the featured sections, the first grid page and,
 * once, the podcast feed; createAdapter then rebuilds the header from that data and attaches it to
 * the grid adapter. setupHeader in applyConfig must run before createAdapter so the header views
 * and margins exist. notifyFavorite keeps the featured lists in step with favorite changes made
 * anywhere.
 */
package com.belvania.radiorockfm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvania.radiorockfm.R;
import com.belvania.radiorockfm.adapter.PodCastFeaturedAdapter;
import com.belvania.radiorockfm.adapter.RadioAdapter;
import com.belvania.radiorockfm.adapter.RadioFeaturedAdapter;
import com.belvania.radiorockfm.dataMng.XRadioNetUtils;
import com.belvania.radiorockfm.itunes.model.FeedModel;
import com.belvania.radiorockfm.itunes.model.PodCastModel;
import com.belvania.radiorockfm.itunes.model.TopITunesModel;
import com.belvania.radiorockfm.model.RadioModel;
import com.belvania.radiorockfm.model.TopRadioModel;
import com.belvania.radiorockfm.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.ApplicationUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.ITunesNetUtils;
import unnamed.SettingManager;

public class FragmentTopChart extends XRadioListFragment<RadioModel> {

    private int spanCount;
    private LinearLayout headerLayout;
    private View headerView;

    private RadioFeaturedAdapter newReleasesAdapter;
    private RadioFeaturedAdapter editorChoicesAdapter;
    private int itemMargin, sectionMargin;
    private TopRadioModel topChart;
    /**
     * Cached across reloads; loadModels fetches it only while null or empty, and clearData resets
     * it.
     */
    private ArrayList<PodCastModel> podcasts = null;


    private void openSeeMore(ResultModel listResult, View v) {
        mContext.goToSeeMore(listResult.getMsg(), listResult.getStatus());
    }

    private void playFeaturedModel(ResultModel listResult, RadioModel model) {
        //play this selected item
        mContext.startPlayingList(model, listResult.getListModels());
    }

    private void onFavoriteClick(RadioModel model, boolean isFavorite) {
        // Featured items are updated with the fixed type 5, while the main grid uses mListType.
        mContext.updateFavorite(model, 5, isFavorite);
    }

    private void openPodcasts(View v) {
        mContext.goToPodcasts();
    }

    private void openPodcast(PodCastModel model) {
        mContext.goToPodcastDetail(model);
    }

    private void addPodcastSection() {
        // No podcasts means no header, no list and no see-more link for that section.
        if (podcasts == null || podcasts.size() == 0) return;

        View header = addSectionHeader(mContext.getString(R.string.title_trending_podcasts), true);

        header.findViewById(R.id.tv_see_more).setOnClickListener(this::openPodcasts);
        RecyclerView recyclerView = new RecyclerView(mContext);
        setupHorizontalList(recyclerView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = itemMargin;
        headerLayout.addView(recyclerView, params);

        PodCastFeaturedAdapter adapter = new PodCastFeaturedAdapter(mContext, podcasts, mItemSize);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(model -> openPodcast(model));
    }

    private void setupHeader() {
        // Inflated against mRecyclerView for layout params without being attached; the grid
        // adapter adds it as its header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.item_header_feature, mRecyclerView, false);
        headerLayout = headerView.findViewById(R.id.layout_header);

        itemMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        // Two items fit across after eight margins: a 1080 px screen with a 16 px margin gives
        // (1080 - 128) / 2 = 476 px. This replaces mItemSize for the grid and every featured list.
        mItemSize = (int) ((mContext.getScreenWidth() - itemMargin * 8) * 1.0f / 2);

        int sideMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        sectionMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.top_section_margin);
        mRecyclerView.setPaddingRelative(sideMargin, 0, sideMargin, 0);
    }

    private void setupHorizontalList(RecyclerView recyclerView) {
        // Featured and podcast sections scroll sideways inside the vertical grid.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private RadioFeaturedAdapter buildFeaturedSection(ResultModel<RadioModel> listResult, boolean isExtraMargin) {
        // A missing section, or one with no first model, adds no views and returns null. That
        // leaves its adapter field null, which notifyFavorite checks.
        if (listResult == null || listResult.firstModel() == null) return null;

        // The section title and see-more arguments both come from the result's message.
        View header = addSectionHeader(listResult.getMsg(), isExtraMargin);

        header.findViewById(R.id.tv_see_more).setOnClickListener(v -> openSeeMore(listResult, v));
        RecyclerView recyclerView = new RecyclerView(mContext);
        setupHorizontalList(recyclerView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = itemMargin;
        headerLayout.addView(recyclerView, params);

        RadioFeaturedAdapter adapter = new RadioFeaturedAdapter(mContext, listResult.getListModels(), mUrlHost, mItemSize);
        recyclerView.setAdapter(adapter);
        // A tap plays the whole section list starting at the tapped item.
        adapter.setOnItemClickListener(model -> playFeaturedModel(listResult, model));
        adapter.setOnFavoriteListener((item, isFavorite) -> onFavoriteClick(item, isFavorite));

        return adapter;
    }

    /**
     * add section header
     *
     * @param title          :section title
     * @param isExtraPadding : add top margin when add several sections
     */
    private View addSectionHeader(String title, boolean isExtraPadding) {
        boolean isDarkMode = SettingManager.isDarkMode(mContext);

        View header = LayoutInflater.from(mContext).inflate(R.layout.item_header_radio_title, headerLayout, false);
        TextView tvTitle = header.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        View root = header.findViewById(R.id.layout_root);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) root.getLayoutParams();
        root.setLayoutParams(rootParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only sections after the first get the extra top margin.
        params.topMargin = isExtraPadding ? sectionMargin : 0;
        headerLayout.addView(header, params);
        header.findViewById(R.id.tv_see_more).setVisibility(View.VISIBLE);

        // Light mode keeps the layout's own colours; only dark mode recolours the title and
        // see-more link.
        if (isDarkMode) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.dark_text_main_color));
            ((TextView) header.findViewById(R.id.tv_see_more))
                    .setTextColor(mContext.getResources().getColor(R.color.dark_mode_accent));
        }

        return header;
    }

    @Override
    public void applyConfig() {
        spanCount = mUIConfigModel != null ? mUIConfigModel.getUiTopChart() : 2;
        setUpListLayout(spanCount);

        // Must follow setUpListLayout and precede createAdapter, which uses headerView and
        // headerLayout.
        setupHeader();
    }

    @Override
    public void applyDarkMode(boolean isDarkMode) {
        super.applyDarkMode(isDarkMode);
        // The trending label lives in the header, which the base dark-mode pass does not reach.
        if (headerView != null) {
            ((TextView) headerView.findViewById(R.id.tv_trending))
                    .setTextColor(mContext.getResources().getColor(isDarkMode ? R.color.dark_text_main_color : R.color.main_color_text));
        }
    }

    @Override
    RadioModel newItem() {
        return new RadioModel(true);
    }

    @Override
    public void setItemCount(int itemCount) {
        // Counts one extra row for the header whenever it has been set up.
        super.setItemCount(headerView != null ? (itemCount + 1) : itemCount);
    }

    @Override
    public BaseRecyclerAdapter<RadioModel> createAdapter(ArrayList<RadioModel> list) {
        //add extra header for featured section
        newReleasesAdapter = null;
        editorChoicesAdapter = null;
        if (topChart != null) {
            // Clearing first stops a rebuild from stacking duplicate sections.
            headerLayout.removeAllViews();

            // Editor choices come first with no extra margin; new releases and podcasts follow
            // with section spacing.
            editorChoicesAdapter = buildFeaturedSection(topChart.getListEditorChoices(), false);
            newReleasesAdapter = buildFeaturedSection(topChart.getListNewReleases(), true);
            addPodcastSection();
        }

        // The header is attached only when featured data was loaded.
        RadioAdapter adapter = new RadioAdapter(mContext, list, topChart != null ? headerView : null, mUrlHost, mItemSize, spanCount);
        adapter.setOnItemClickListener(model -> playModel(list, model));
        adapter.setOnRadioListener(new RadioAdapter.OnRadioListener() {
            @Override
            public void onFavorite(RadioModel model, boolean isFavorite) {
                mContext.updateFavorite(model, mListType, isFavorite);
            }

            @Override
            public void onShowMenu(View view, RadioModel model, boolean isFavorite) {
                mContext.showRadioPopupMenu(view, model);
            }
        });

        return adapter;
    }

    private void playModel(ArrayList list, RadioModel model) {
        mContext.startPlayingList(model, list);
    }

    @Override
    ArrayList<RadioModel> filterList(ArrayList<RadioModel> list, boolean isOnlineMode) {
        return processListModels(list, isOnlineMode);
    }

    /**
     * load list model
     *
     * @return : list model to display
     */
    @Override
    public ResultModel<RadioModel> loadModels() {
        ResultModel<RadioModel> result = null;
        // Offline, this returns null and leaves topChart and podcasts as they were.
        if (ApplicationUtils.isOnline(mContext)) {
            //get top radio: editor choices and new releases
            ResultModel<TopRadioModel> listModel = XRadioNetUtils.getTopRadioFeatured(mContext, mUrlHost, mApiKey, 10);
            // A failed featured fetch keeps the previous topChart.
            if (listModel != null && listModel.isResultOk()) {
                topChart = listModel.firstModel();

                if (topChart != null) {
                    if (topChart.getListEditorChoices() != null) {
                        mContext.mDataManager.updateModelsInfo(topChart.getListEditorChoices().getListModels(), 5);
                    }

                    if (topChart.getListNewReleases() != null) {
                        mContext.mDataManager.updateModelsInfo(topChart.getListNewReleases().getListModels(), 5);
                    }
                }
            }

            //load first page of top radio
            result = XRadioNetUtils.getListTopRadios(mContext, mUrlHost, mApiKey, 0, mPageSize);

            if (podcasts == null || podcasts.size() == 0) {
                // Asks for the top 20 podcasts.
                TopITunesModel topITunesModel = ITunesNetUtils.getTopITunes("", "podcasts", "top-podcasts", 20);
                if (topITunesModel != null) {
                    FeedModel feedModel = topITunesModel.getFeedModel();
                    if (feedModel != null) {
                        podcasts = feedModel.getListPodcast();
                    }
                }
            }
        }

        //update info
        if (result != null && result.isResultOk()) {
            // Info is synced only for a successful grid result.
            mContext.mDataManager.updateModelsInfo(result.getListModels(), 5);
        }

        return result;
    }

    /**
     * get models to page next
     *
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public ResultModel<RadioModel> loadPage(int page, int pageSize) {
        ResultModel<RadioModel> result = null;
        boolean isOnlineMode = mConfigureModel != null && mConfigureModel.isOnlineApp();
        // Paging needs both online mode and a live connection; otherwise null.
        if (isOnlineMode && ApplicationUtils.isOnline(mContext)) {
            result = XRadioNetUtils.getListTopRadios(mContext, mUrlHost, mApiKey, page, pageSize);
            if (result != null && result.isResultOk()) {
                mContext.mDataManager.updateModelsInfo(result.getListModels(), 5);
            }
        }

        return result;
    }


    /**
     * update favorite state for radio
     *
     * @param id         :radio station id
     * @param isFavorite
     */
    @Override
    public void notifyFavorite(long id, boolean isFavorite) {
        // The grid is updated by the base class; the featured lists are updated here.
        super.notifyFavorite(id, isFavorite);

        //if in list, need update feature lists
        try {
            if (mContext != null && topChart != null) {
                ResultModel<RadioModel> listNewRelease = topChart.getListNewReleases();
                if (newReleasesAdapter != null && listNewRelease != null && listNewRelease.firstModel() != null) {
                    // An index of 0 or more means the radio is in that list; the adapter refresh
                    // is posted to the UI thread.
                    int index = mContext.mDataManager.updateFavoriteState(listNewRelease.getListModels(), id, isFavorite);
                    if (index >= 0) {
                        mContext.runOnUiThread(() -> refreshNewReleases(index));
                    }
                }

                ResultModel<RadioModel> listEditorChoices = topChart.getListEditorChoices();
                if (editorChoicesAdapter != null && listEditorChoices != null && listEditorChoices.firstModel() != null) {
                    int index = mContext.mDataManager.updateFavoriteState(listEditorChoices.getListModels(), id, isFavorite);
                    if (index >= 0) {
                        mContext.runOnUiThread(() -> refreshEditorChoices(index));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only called after notifyFavorite has checked newReleasesAdapter is not null.
     */
    private void refreshNewReleases(int index) {
        newReleasesAdapter.notifyItemChanged(index);
    }

    private void refreshEditorChoices(int index) {
        editorChoicesAdapter.notifyItemChanged(index);
    }

    /**
     * clear all data
     */
    @Override
    public void clearData() {
        // Nulling podcasts makes the next loadModels fetch the feed again.
        super.clearData();
        if (podcasts != null) {
            podcasts.clear();
            podcasts = null;
        }
    }
}
