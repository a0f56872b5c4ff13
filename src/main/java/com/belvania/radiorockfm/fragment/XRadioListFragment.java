/*
 * Base for the list screens: it builds a RecyclerView, lets the subclass configure the layout and
 * the adapter, loads a first batch on a background executor, and appends further pages as the user
 * scrolls to the end. onCreateView copies the config from the host activity, then calls
 * applyConfig, applyDarkMode and startLoadData in that order. Subclasses can therefore rely on
 * mContext and the config in applyConfig, and the layout is set before the adapter exists. Results
 * are applied on the UI thread, where mListModels, the adapter and the loading flags change.
 */
package com.belvania.radiorockfm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvania.radiorockfm.R;
import com.belvania.radiorockfm.XMultiRadioMainActivity;
import com.belvania.radiorockfm.model.ConfigureModel;
import com.belvania.radiorockfm.model.RadioModel;
import com.belvania.radiorockfm.model.UIConfigModel;
import com.belvania.radiorockfm.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.ExecutorSupplier;
import unnamed.SettingManager;

/** A list screen, loaded page by page. */
public abstract class XRadioListFragment<T> extends Fragment {

    /**
     * Set in onCreateView; the host activity must be XMultiRadioMainActivity.
     */
    XMultiRadioMainActivity mContext;
    UIConfigModel mUIConfigModel;
    ConfigureModel mConfigureModel;
    String mUrlHost;
    String mApiKey;
    int mItemSize;
    /**
     * Items requested per page.
     */
    int mPageSize = 10;
    ArrayList<T> mListModels;
    RecyclerView mRecyclerView;
    int mListType;

    private BaseRecyclerAdapter<T> mAdapter;
    /**
     * isLoaded blocks a repeat first load until resetLoad; isLoading blocks overlapping requests;
     * isAllowLoadMore stops paging after an empty page.
     */
    private boolean isLoaded, isLoading, isAllowLoadMore;
    /**
     * mItemCount is the list size after the last append and is used to detect the end; mPage is
     * the last page loaded with items, starting at 0.
     */
    private int mItemCount, mPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mContext = (XMultiRadioMainActivity) getActivity();
        mUIConfigModel = mContext.mUIConfigModel;
        mConfigureModel = mContext.mConfigureModel;
        mUrlHost = mConfigureModel.getUrlHost();
        mApiKey = mConfigureModel.getApiKey();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast needs a LinearLayoutManager; the GridLayoutManager from setUpListLayout
                // is one.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // E.g. with 10 items loaded, once position 9 is visible and nothing is loading,
                // page mPage + 1 is requested.
                if (!isLoading && isAllowLoadMore && layoutManager.findLastVisibleItemPosition() >= mItemCount - 1) {
                    loadNextPage();
                }
            }
        });
        applyConfig();
        applyDarkMode(SettingManager.isDarkMode(mContext));
        startLoadData();
        return mRecyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the next onCreateView load again and drops the old items.
        resetLoad(true);
    }

    public abstract void applyConfig();

    public abstract BaseRecyclerAdapter<T> createAdapter(ArrayList<T> list);

    public abstract ResultModel<T> loadModels();

    public abstract ResultModel<T> loadPage(int page, int pageSize);

    /** A row shown while the next page loads, or null. */
    T newItem() {
        return null;
    }

    /**
     * Hook applied to every batch before it is appended; the flag comes from
     * ConfigureModel.isOnlineApp.
     */
    ArrayList<T> filterList(ArrayList<T> list, boolean isOnlineMode) {
        return list;
    }

    ArrayList<T> processListModels(ArrayList<T> list, boolean isOnlineMode) {
        return list;
    }

    void setUpListLayout(int spanCount) {
        // E.g. a screen 1080 pixels wide with 2 spans gives 540-pixel items.
        mItemSize = mContext.getScreenWidth() / spanCount;
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span the full row; every other item takes one column.
                return mAdapter.getItemViewType(position) == BaseRecyclerAdapter.TYPE_HEADER ? spanCount : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void startLoadData() {
        // A repeat call is ignored until resetLoad clears isLoaded.
        if (isLoaded) return;
        isLoaded = true;
        isLoading = true;
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ResultModel<T> result = loadModels();
            // Applied on the UI thread because the result touches the adapter and views.
            mContext.runOnUiThread(() -> setUpInfo(result));
        });
    }

    /**
     * Replaces the list and the adapter on each first load; paging continues only if the first
     * batch had items.
     */
    private void setUpInfo(ResultModel<T> result) {
        isLoading = false;
        mPage = 0;
        mListModels = new ArrayList<>();
        addModels(result);
        isAllowLoadMore = mListModels.size() > 0;
        // The subclass gets the same list object that later pages append to, so notifyData shows
        // them.
        mAdapter = createAdapter(mListModels);
        mRecyclerView.setAdapter(mAdapter);
        notifyData();
    }

    private void loadNextPage() {
        isLoading = true;
        T loadingItem = newItem();
        if (loadingItem != null) {
            mListModels.add(loadingItem);
            // Posted rather than called directly, because this runs inside a scroll callback, when
            // the RecyclerView must not be changed.
            mRecyclerView.post(this::notifyData);
        }
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // Runs on the worker thread; mPage changes only on the UI thread after the result
            // arrives.
            ResultModel<T> result = loadPage(mPage + 1, mPageSize);
            mContext.runOnUiThread(() -> {
                isLoading = false;
                // The placeholder is always the last item, because nothing else appends while
                // isLoading is true.
                if (loadingItem != null) mListModels.remove(mListModels.size() - 1);
                // An empty or failed page ends paging, and mPage advances only for a page with
                // items; e.g. once page 2 comes back empty, page 3 is never requested.
                isAllowLoadMore = result != null && result.firstModel() != null;
                if (isAllowLoadMore) mPage++;
                addModels(result);
                notifyData();
            });
        });
    }

    private void addModels(ResultModel<T> result) {
        if (result != null && result.getListModels() != null) {
            // A null result or null list appends nothing; the count is updated either way.
            mListModels.addAll(filterList(result.getListModels(), mConfigureModel.isOnlineApp()));
        }
        setItemCount(mListModels.size());
    }

    public void notifyData() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * With isClearData false the items stay, but the next startLoadData replaces them.
     */
    public void resetLoad(boolean isClearData) {
        isLoaded = false;
        if (isClearData) clearData();
    }

    public void clearData() {
        if (mListModels != null) mListModels.clear();
    }

    /** The adapters read SettingManager.isDarkMode. */
    public void applyDarkMode(boolean isDarkMode) {
        notifyData();
    }

    @SuppressWarnings("unchecked")
    public void notifyFavorite(long id, boolean isFavorite) {
        // Treats the items as RadioModel and redraws only when a model with that id was found.
        if (mListModels != null && mContext.mDataManager.updateFavoriteState((ArrayList<RadioModel>) mListModels, id, isFavorite) >= 0) {
            // runOnUiThread runs at once when already on the UI thread.
            mContext.runOnUiThread(this::notifyData);
        }
    }
}
