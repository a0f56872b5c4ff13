/*
 * Checks the recordings screen against real files. Setup creates three mp3 files and one text file
 * with rising modification times, and the tests play, rename, delete and share them through row
 * clicks, popup menus and confirm dialogs. Playback is checked by running MusicService directly
 * with the intent the activity started, then reading its media player's data source.
 */
package com.belvania.radiorockfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.AppPermissions;

public class RecordedTest extends AppTest {

    private File directory;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppPermissions.STORAGE_PERMISSIONS);
        launch();
        directory = activity.mDataManager.getRecordDirectory(activity);
        String[] names = {"old.mp3", "notes.txt", "middle.mp3", "new.mp3"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(directory, names[i]);
            // Times of 1,000,000 ms times i+1 make old.mp3 oldest and new.mp3 newest; notes.txt is
            // not listed, hence the expected count of 3.
            assertTrue(file.createNewFile() && file.setLastModified(1_000_000L * (i + 1)));
        }
        open(R.id.btn_recorded, 3);
    }

    private void menu(int position, int actionId) {
        row(position).findViewById(R.id.btn_menu).performClick();
        // The popup shadow performs the menu action directly, without the menu being shown.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(actionId, 0);
    }

    private MaterialDialog confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Presses the positive button and returns the dialog so the caller can keep using its
        // views.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    private void assertPlays(String file, Intent intent) {
        DataSource source = DataSource.toDataSource(new File(directory, file).getAbsolutePath());
        // Registers a 1000 ms duration for this path so the shadow MediaPlayer accepts it as a
        // data source.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicService service = Robolectric.buildService(MusicService.class, intent).create().get();
        // onStartCommand is called by hand with the intent, and the player field is read through
        // reflection because no getter exists.
        service.onStartCommand(intent, 0, 1);
        assertEquals(source, shadowOf(ReflectionHelpers.<android.media.MediaPlayer>getField(service, "mMediaPlayer")).getDataSource());
    }

    @Test
    public void listsMp3FilesNewestFirst() {
        assertEquals("new middle old", name(row(0)) + " " + name(row(1)) + " " + name(row(2)));
    }

    @Test
    public void playsTheRecordingThenTheNextOne() {
        row(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedService();
        assertPlays("new.mp3", intent);
        // Reusing the started intent with the next action must move from row 0 to row 1, new then
        // middle.
        assertPlays("middle.mp3", intent.setAction(activity.getPackageName() + ".action.ACTION_NEXT"));
    }

    @Test
    public void renameChecksTheNameThenRenamesTheFile() {
        menu(2, R.id.action_rename);
        EditText editText = confirm().getCustomView().findViewById(R.id.ed_name);
        // Confirming the prefilled name raises no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        editText.setText("");
        // An empty name raises the empty-name toast; "new" then clashes with new.mp3 and raises
        // the existing-name toast.
        confirm();
        assertEquals(activity.getString(R.string.info_name_empty), ShadowToast.getTextOfLatestToast());
        editText.setText("new");
        confirm();
        assertEquals(activity.getString(R.string.info_name_existed), ShadowToast.getTextOfLatestToast());
        editText.setText("Morning");
        // The keyboard done action also confirms; old.mp3 at row 2 becomes Morning.mp3 and the row
        // shows the new name.
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> new File(directory, "Morning.mp3").exists() && "Morning".equals(name(row(2))));
        assertFalse(new File(directory, "old.mp3").exists());
    }

    @Test
    public void deletingThePlayingRecordingMovesToTheNext() {
        row(1).performClick();
        // Consumes the start for middle.mp3, so the next started service is the one caused by the
        // delete.
        shadowOf(activity).getNextStartedService();
        menu(1, R.id.action_delete);
        confirm();
        waitFor(() -> shadowOf(activity).peekNextStartedService() != null);
        assertFalse(new File(directory, "middle.mp3").exists());
        assertEquals(2, count());
        // Deleting the playing middle row moves playback to old.mp3, the row after it.
        assertPlays("old.mp3", shadowOf(activity).getNextStartedService());
    }

    @Test
    public void shareSendsTheFileAsContentUri() {
        menu(0, R.id.action_share);
        // The started activity is a chooser whose EXTRA_INTENT carries the share intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.belvania.radiorockfm.provider/records/new.mp3", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
