/*
 * Hosts every list screen in one container and is the hub the fragments call back into. onCreate
 * reads ConfigureModel and UIConfigModel before any fragment is shown, because XRadioListFragment
 * copies them, the host and the key in onCreateView. Navigation replaces the container fragment.
 * Playback goes through PlaybackDataManager and a MusicService start intent. Favourites are saved
 * in XRadioDataManager and pushed to every attached fragment. Dialogs share one builder, so they
 * all follow SettingManager's dark mode.
 */
package com.belvania.radiorockfm;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.belvania.radiorockfm.dataMng.XRadioDataManager;
import com.belvania.radiorockfm.dataMng.XRadioNetUtils;
import com.belvania.radiorockfm.fragment.FragmentPodcasts;
import com.belvania.radiorockfm.fragment.FragmentRecorded;
import com.belvania.radiorockfm.fragment.FragmentSeeMore;
import com.belvania.radiorockfm.fragment.FragmentTheme;
import com.belvania.radiorockfm.fragment.FragmentTopChart;
import com.belvania.radiorockfm.fragment.XRadioListFragment;
import com.belvania.radiorockfm.itunes.model.PodCastModel;
import com.belvania.radiorockfm.model.ConfigureModel;
import com.belvania.radiorockfm.model.RadioModel;
import com.belvania.radiorockfm.model.UIConfigModel;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppPermissions;
import unnamed.ApplicationUtils;
import unnamed.ITunesNetUtils;
import unnamed.PlaybackDataManager;
import unnamed.SettingManager;

public class XMultiRadioMainActivity extends Activity {

    /**
     * Public so fragments can reach favourite storage through the activity.
     */
    public XRadioDataManager mDataManager;
    public ConfigureModel mConfigureModel;
    public UIConfigModel mUIConfigModel;
    /**
     * Holds the last dialog opened by showProgressDialog so dismissProgressDialog can close it; a
     * second show replaces the reference.
     */
    private MaterialDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDataManager = new XRadioDataManager(this);
        // Both models come from the same JSON asset, each mapped by Gson to only the fields it
        // declares.
        mConfigureModel = XRadioNetUtils.readModelsFromAsset(this, "config.json", ConfigureModel.class);
        mUIConfigModel = XRadioNetUtils.readModelsFromAsset(this, "config.json", UIConfigModel.class);
        // Set statically before any fragment loads podcasts.
        ITunesNetUtils.urlFeed = mConfigureModel.getITunesUrl();

        findViewById(R.id.btn_top_chart).setOnClickListener(v -> showFragment(new FragmentTopChart(), getString(R.string.title_top_chart), false));
        findViewById(R.id.btn_recorded).setOnClickListener(v -> showFragment(new FragmentRecorded(), getString(R.string.title_recorded_files), false));
        findViewById(R.id.btn_themes).setOnClickListener(v -> showFragment(new FragmentTheme(), getString(R.string.title_themes), false));
        // Applied before the first fragment, so the container already has the saved theme colour.
        notifyThemeChanged();
        if (!ApplicationUtils.hasPermission(this, AppPermissions.STORAGE_PERMISSIONS)) {
            requestPermissions(AppPermissions.STORAGE_PERMISSIONS, 1);
        }
        // Only on a fresh start; after recreation the fragment manager restores the shown fragment
        // itself.
        if (savedInstanceState == null) {
            showFragment(new FragmentTopChart(), getString(R.string.title_top_chart), false);
        }
    }

    /**
     * Top-level screens replace the container without a back-stack entry; detail screens add one,
     * so Back restores the previous list.
     */
    private void showFragment(Fragment fragment, String title, boolean isDetail) {
        setTitle(title);
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (isDetail) transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * FragmentSeeMore reads the type from its arguments in applyConfig, so it must be set before
     * the fragment is shown; type 0 lists the top chart.
     */
    public void goToSeeMore(String title, int type) {
        Bundle args = new Bundle();
        args.putInt(FragmentSeeMore.KEY_TYPE, type);
        Fragment fragment = new FragmentSeeMore();
        fragment.setArguments(args);
        showFragment(fragment, title, true);
    }

    public void goToPodcasts() {
        showFragment(new FragmentPodcasts(), getString(R.string.title_trending_podcasts), true);
    }

    /**
     * Opens the podcast's url in whatever app handles ACTION_VIEW for it.
     */
    public void goToPodcastDetail(PodCastModel model) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
    }

    /**
     * The list and the tapped model go to PlaybackDataManager first, because MusicService plays
     * whatever it reports as current.
     */
    public void startPlayingList(RadioModel model, ArrayList<RadioModel> list) {
        PlaybackDataManager.getInstance().setListPlaying(list, model);
        startMusicService(MusicService.ACTION_PLAY);
    }

    public void startMusicService(String action) {
        // The action becomes the package name plus the suffix, which MusicService matches with
        // endsWith.
        startService(new Intent(this, MusicService.class).setAction(getPackageName() + action));
    }

    /**
     * Persists the flag, then lets each attached fragment update its own copy of the model by id
     * and redraw.
     */
    public void updateFavorite(RadioModel model, int type, boolean isFavorite) {
        mDataManager.saveFavorite(model, isFavorite);
        for (Fragment fragment : getFragmentManager().getFragments()) {
            ((XRadioListFragment<?>) fragment).notifyFavorite(model.getId(), isFavorite);
        }
    }

    /**
     * The popup gets a context themed to match dark mode; its single item is labelled remove or
     * add according to the current favourite state.
     */
    public void showRadioPopupMenu(View view, RadioModel model) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, SettingManager.isDarkMode(this) ? R.style.AppThemeDarkFull : R.style.AppThemeLightFull), view);
        popup.getMenu().add(0, R.string.title_favorite, 0, model.isFavorite() ? R.string.title_remove_favorite : R.string.title_add_favorite);
        popup.setOnMenuItemClickListener(item -> {
            // Inverts the state read at click time, so a second use reverses the first.
            updateFavorite(model, 0, !model.isFavorite());
            return true;
        });
        popup.show();
    }

    public void shareFile(RadioModel model) {
        // model.getPath must be a file that the FileProvider with authority package name plus
        // .provider exposes.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(model.getPath()));
        // The read grant lets the receiving app open the content URI.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/mpeg").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
    }

    private MaterialDialog.Builder createDialogBuilder() {
        return new MaterialDialog.Builder(this).theme(SettingManager.isDarkMode(this) ? Theme.DARK : Theme.LIGHT);
    }

    /**
     * Returns a themed builder with a title and two buttons; callers add content and show it.
     */
    public MaterialDialog.Builder createBasicDialogBuilder(int titleId, int positiveId, int negativeId) {
        return createDialogBuilder().title(titleId).positiveText(positiveId).negativeText(negativeId);
    }

    public void showConfirmDialog(int titleId, String message, int positiveId, int negativeId, Runnable onConfirm) {
        // onConfirm runs only on the positive button; the negative button or a dismissal does
        // nothing.
        createBasicDialogBuilder(titleId, positiveId, negativeId).content(message).onPositive((dialog, which) -> onConfirm.run()).show();
    }

    public void showProgressDialog() {
        // progress(true, 0) makes an indeterminate spinner.
        mProgressDialog = createDialogBuilder().content(R.string.info_loading).progress(true, 0).show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A null saved colour leaves the background as it is; otherwise the string must be a format
     * that Color.parseColor accepts, as ThemeModel colours are.
     */
    public void notifyThemeChanged() {
        String color = SettingManager.getThemeColor(this);
        if (color != null) {
            findViewById(R.id.container).setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Forwards the current dark-mode setting to every attached fragment; each one only redraws,
     * because the adapters read the setting while binding.
     */
    public void refreshDarkMode() {
        for (Fragment fragment : getFragmentManager().getFragments()) {
            ((XRadioListFragment<?>) fragment).applyDarkMode(SettingManager.isDarkMode(this));
        }
    }
}
