/*
 * Shows the recordings found as .mp3 files in the record directory as a grid, newest first, and
 * lets the user rename, delete or share each one from a popup menu. Rename and delete read the
 * currently playing path on the calling thread, do the file work on a background executor, then
 * post back to the UI thread to dismiss the progress dialog, refresh the list and skip to the next
 * track if the changed file was the one playing. Ids given to the models in loadModels are what
 * the duplicate-name check in rename uses to tell items apart.
 */
package com.belvania.radiorockfm.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvania.radiorockfm.R;
import com.belvania.radiorockfm.MusicService;
import com.belvania.radiorockfm.adapter.RadioAdapter;
import com.belvania.radiorockfm.model.RadioModel;
import com.belvania.radiorockfm.ypylibs.model.ResultModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppPermissions;
import unnamed.ApplicationUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.ExecutorSupplier;
import unnamed.PlaybackDataManager;
import unnamed.SettingManager;

public class FragmentRecorded extends XRadioListFragment<RadioModel> {

    private int spanCount;

    @Override
    public void applyConfig() {
        // Falls back to two columns when no UI config is loaded; the column count also feeds the
        // adapter built in createAdapter.
        spanCount = mUIConfigModel != null ? mUIConfigModel.getUiTopChart() : 2;
        setUpListLayout(spanCount);
    }

    /**
     * Runs on the UI thread after deleteRecordingFile finishes; the playback data is purged by
     * path, and a deleted file that was playing makes the service move on with ACTION_NEXT.
     */
    private void onDeleted(String deletedPath, boolean isPlaying) {
        mContext.dismissProgressDialog();

        PlaybackDataManager.getInstance().removeByPath(deletedPath);
        notifyData();
        if (isPlaying) {
            mContext.startMusicService(MusicService.ACTION_NEXT);
        }
    }

    private void onRenamed(boolean isPlaying) {
        mContext.dismissProgressDialog();
        notifyData();
        if (isPlaying) {
            mContext.startMusicService(MusicService.ACTION_NEXT);
        }
    }

    /**
     * Runs on a background thread. Paths are compared ignoring case, so "/x/Show.mp3" playing and
     * "/x/show.mp3" deleted still counts as playing.
     */
    private void deleteRecordingFile(RadioModel model, String playingPath) {
        String itemPath = model.getPath();
        boolean isPlaying = playingPath != null && playingPath.equalsIgnoreCase(itemPath);

        try {
            if (!TextUtils.isEmpty(itemPath)) {
                File record = new File(itemPath);
                if (record.exists()) {
                    record.delete();
                }
            }

            // The model leaves mListModels whether or not a file existed at its path, so an empty
            // path still removes the row.
            mListModels.remove(model);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted outside the try block, so the progress dialog is dismissed even when deletion
        // threw.
        mContext.runOnUiThread(() -> onDeleted(itemPath, isPlaying));
    }

    /**
     * Nothing happens, not even the progress dialog, when the fragment has no context.
     */
    private void deleteRecording(RadioModel model) {
        if (mContext != null) {
            mContext.showProgressDialog();

            RadioModel playingModel = PlaybackDataManager.getInstance().getCurrentModel();
            // The playing path is captured here, before the background task, and passed in as a
            // plain string.
            String playingPath = playingModel != null ? playingModel.getPath() : null;
            ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> deleteRecordingFile(model, playingPath));
        }
    }

    /**
     * Runs on a background thread; the renamed file always lands in the record directory as
     * newName plus ".mp3", so "gig" becomes "<record dir>/gig.mp3".
     */
    private void renameFile(RadioModel model, String playingPath, String newName) {
        String itemPath = model.getPath();
        boolean isPlaying = playingPath != null && playingPath.equalsIgnoreCase(itemPath);

        try {
            if (!TextUtils.isEmpty(itemPath)) {
                File oldRecord = new File(itemPath);
                if (oldRecord.exists() && oldRecord.isFile()) {
                    File newRecord = new File(mContext.mDataManager.getRecordDirectory(mContext), newName + ".mp3");
                    // The model, and the playback record with the same id, change only when
                    // renameTo succeeds; on failure the model keeps its old name and path but
                    // onRenamed still runs.
                    if (oldRecord.renameTo(newRecord)) {
                        model.setPath(newRecord.getAbsolutePath());
                        model.setName(newName);
                        PlaybackDataManager.getInstance().updateRecord(model.getId(), model.getName(), model.getPath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mContext.runOnUiThread(() -> onRenamed(isPlaying));
    }

    @Override
    public BaseRecyclerAdapter<RadioModel> createAdapter(ArrayList<RadioModel> list) {

        RadioAdapter adapter = new RadioAdapter(mContext, list, mUrlHost, mItemSize, spanCount);
        adapter.setRecordMode(true);
        // Favorite taps are ignored for recordings; only the menu button does anything.
        adapter.setOnRadioListener(new RadioAdapter.OnRadioListener() {
            @Override
            public void onFavorite(RadioModel model, boolean isFavorite) {
            }

            @Override
            public void onShowMenu(View view, RadioModel model, boolean isFavorite) {
                showPopupMenu(view, model);
            }
        });

        // A tap plays the whole recordings list starting at the tapped item.
        adapter.setOnItemClickListener(model -> playRecord(list, model));
        return adapter;
    }

    /**
     * Reached only from the confirm dialog's positive action in onMenuItemClick.
     */
    private void confirmDelete(RadioModel model) {
        deleteRecording(model);
    }

    private void playRecord(ArrayList list, RadioModel model) {
        mContext.startPlayingList(model, list);
    }

    /**
     * Save button path: the keyboard is hidden and the dialog closes through the builder's own
     * handling.
     */
    private void onRenameConfirmed(EditText editText, RadioModel model, MaterialDialog dialog, DialogAction which) {
        ApplicationUtils.hideSoftKeyboard(mContext, editText);
        rename(model, editText.getText().toString());
    }

    /**
     * The keyboard's Done key does not go through the positive button, so this renames and
     * dismisses the dialog itself and returns true to consume the event; any other action returns
     * false.
     */
    private boolean onRenameEditorAction(EditText editText, RadioModel model, MaterialDialog dialog, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            rename(model, editText.getText().toString());
            dialog.dismiss();
            return true;
        }

        return false;
    }

    /**
     * rename file
     *
     * @param itemModel: pointer to item in list
     * @param newName:new name for file
     */
    private void rename(RadioModel itemModel, String newName) {
        // An empty name shows a toast and stops; a name equal to the current one returns silently
        // with no file work.
        if (TextUtils.isEmpty(newName)) {
            mContext.showToast(R.string.info_name_empty);
            return;
        } else if (itemModel.getName().equals(newName)) {
            return;
        }

        //check duplicate name
        if (mListModels != null && mListModels.size() > 0) {
            // Comparison is case-sensitive and skips the item being renamed by id, so renaming id
            // 2 to "a" is refused only if another id already has the exact name "a".
            for (RadioModel model : mListModels) {
                if (model.getName().equals(newName) && model.getId() != itemModel.getId()) {
                    mContext.showToast(R.string.info_name_existed);
                    return;
                }
            }
        }

        // The progress dialog stays up until renameFile posts onRenamed back to the UI thread.
        mContext.showProgressDialog();

        RadioModel playingModel = PlaybackDataManager.getInstance().getCurrentModel();
        String playingPath = playingModel != null ? playingModel.getPath() : null;

        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() ->
                renameFile(itemModel, playingPath, newName));
    }

    private void showRenameDialog(RadioModel model) {
        if (mContext == null) return;

        boolean isDarkMode = SettingManager.isDarkMode(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
        EditText editText = view.findViewById(R.id.ed_name);
        // Text, hint and divider colours follow the dark-mode setting since the dialog view is
        // inflated without a theme.
        editText.setTextColor(mContext.getResources().getColor(isDarkMode ? R.color.dark_text_main_color : R.color.dialog_color_text));
        editText.setHintTextColor(mContext.getResources().getColor(isDarkMode ? R.color.dark_text_second_color : R.color.dialog_color_secondary_text));
        View divider = view.findViewById(R.id.divider);
        divider.setBackgroundColor(mContext.getResources().getColor(isDarkMode ? R.color.dark_mode_accent : R.color.dialog_color_accent));
        if (ApplicationUtils.isRightToLeft()) {
            editText.setGravity(Gravity.END | Gravity.BOTTOM);
        }

        // Prefills the current name so the user edits it rather than typing from scratch.
        editText.setText(model.getName());

        MaterialDialog.Builder builder = mContext.createBasicDialogBuilder(R.string.title_rename, R.string.title_save, R.string.title_cancel);
        builder.customView(view, false);
        builder.onPositive((dialog, which) -> onRenameConfirmed(editText, model, dialog, which));

        MaterialDialog materialDialog = builder.build();
        // Set after build because the Done handler needs the built dialog to dismiss it.
        editText.setOnEditorActionListener((v, actionId, event)
                -> onRenameEditorAction(editText, model, materialDialog, v, actionId, event));

        // The dialog is shown only when it has a window; forcing the soft input visible and
        // requesting focus opens the keyboard on the name field.
        if (materialDialog.getWindow() != null) {
            materialDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            materialDialog.show();
            editText.requestFocus();
        }
    }

    private boolean onMenuItemClick(RadioModel model, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rename:
                showRenameDialog(model);
                break;

            case R.id.action_delete:
                // Deletion starts only from the confirm dialog's callback.
                mContext.showConfirmDialog(R.string.title_confirm, mContext.getString(R.string.info_delete_file),
                        R.string.title_delete, R.string.title_cancel, () -> {
                            confirmDelete(model);
                        });
                break;

            case R.id.action_share:
                mContext.shareFile(model);
                break;

        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    private void showPopupMenu(View v, RadioModel model) {
        if (model == null) return;

        try {
            if (mContext != null) {
                boolean isDarkMode = SettingManager.isDarkMode(mContext);
                // The popup is built on a themed wrapper so its colours match dark or light mode.
                Context wrapper = new ContextThemeWrapper(mContext, isDarkMode ? R.style.AppThemeDarkFull : R.style.AppThemeLightFull);
                PopupMenu popup = new PopupMenu(wrapper, v);
                popup.getMenuInflater().inflate(R.menu.menu_record_files, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> onMenuItemClick(model, item));
                popup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without storage permission, or with an empty or unreadable directory, this returns status
     * 200 with an empty list rather than null.
     */
    @Override
    public ResultModel<RadioModel> loadModels() {
        ResultModel<RadioModel> result = new ResultModel<>(200, "");
        ArrayList<RadioModel> list = new ArrayList<>();
        result.setListModels(list);

        if (ApplicationUtils.hasPermission(mContext, AppPermissions.STORAGE_PERMISSIONS)) {
            File path = mContext.mDataManager.getRecordDirectory(mContext);
            if (path != null) {
                File[] records = path.listFiles();
                if (records != null && records.length > 0) {
                    int index = 0;
                    for (File file : records) {
                        String name = file.getName();
                        // The suffix check is case-sensitive, so "Live.MP3" is skipped.
                        if (!TextUtils.isEmpty(name) && name.endsWith(".mp3")) {
                            index++;
                            String tags = mContext.getString(R.string.title_recorded_files);
                            String filePath = file.getAbsolutePath();
                            // Cuts at the last ".mp3", so "show.mp3" gives "show" and "a.mp3.mp3"
                            // gives "a.mp3".
                            name = name.substring(0, name.lastIndexOf(".mp3"));
                            RadioModel model = new RadioModel(name, filePath);
                            long date = file.lastModified();
                            model.setDate(date);
                            // Ids are 1-based in listFiles order, assigned before sorting, so they
                            // do not follow display order.
                            model.setId(index);
                            model.setTags(tags);
                            list.add(model);
                        }
                    }

                    try {
                        if (list.size() > 0) {
                            // Sorts by last-modified time descending; comparing the longs instead
                            // of subtracting avoids overflow from the difference.
                            Collections.sort(list, (o1, o2) -> {
                                long date1 = o1.getDate();
                                long date2 = o2.getDate();
                                if (date2 > date1)
                                    return 1;
                                else if (date2 < date1)
                                    return -1;

                                return 0;
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return result;
    }

    /**
     * Returns null for every page; this fragment supplies nothing beyond loadModels.
     */
    @Override
    public ResultModel<RadioModel> loadPage(int page, int pageSize) {
        return null;
    }
}
