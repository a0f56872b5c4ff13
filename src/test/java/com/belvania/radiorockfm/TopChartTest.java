/*
 * Checks the top chart screen against the local server. Row 0 is a header of section titles and
 * carousels, and the rows after it are radios that page in as the list nears its end. Tests cover
 * the storage permission request, paging, favourites shared between carousel and grid, playing
 * with the grid as queue, see-more lists, podcast links and a featured feed with no sections.
 */
package com.belvania.radiorockfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvania.radiorockfm.model.ConfigureModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PlaybackDataManager;

public class TopChartTest extends AppTest {

    /** Titles and carousels: editor choices, new releases, podcasts. */
    private ViewGroup header() {
        launch();
        // Eleven items, row 0 being the header.
        waitFor(() -> count() == 11);
        return row(0).findViewById(R.id.layout_header);
    }

    private boolean isFavorite(View row) {
        return row.findViewById(R.id.btn_favorite).isSelected();
    }

    /** Also the README's start: the screen goes to target/screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTopChartAndAsksForStorage() throws Exception {
        // Native graphics mode makes draw produce real pixels for the saved screenshot.
        ViewGroup header = header();
        assertEquals("Editor's choice", ((TextView) header.getChildAt(0).findViewById(R.id.tv_title)).getText());
        // Launch asks for read storage access.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Child 3 is the second carousel with seven items, and child 5 the podcast carousel with
        // three.
        assertEquals(7, ((RecyclerView) header.getChildAt(3)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) header.getChildAt(5)).getAdapter().getItemCount());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view into a bitmap captures the laid-out screen; PNG ignores the
        // quality value 100.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("Classic Rock Live", name(row(1)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        header();
        // Reaching position 10, the last loaded radio, fetches the next page: four more radios for
        // fifteen items.
        row(10);
        waitFor(() -> count() == 15);
        assertEquals("Glam Rock Glitter", name(row(14)));
    }

    @Test
    public void favoriteIsKeptAndRefreshedInTheCarousel() {
        RecyclerView editorChoices = (RecyclerView) header().getChildAt(1);
        row(2).findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> isFavorite(row(2)));
        // The first editor's-choice card is the same radio as row 2, so its favourite button is
        // selected too.
        assertTrue(isFavorite(editorChoices.findViewHolderForAdapterPosition(0).itemView));
        // Relaunching shows the favourite was stored, not only drawn.
        header();
        assertTrue(isFavorite(row(2)));
    }

    @Test
    public void tappingARadioPlaysItWithTheGridAsQueue() {
        header();
        row(3).performClick();
        assertEquals("com.belvania.radiorockfm.action.ACTION_PLAY", shadowOf(activity).getNextStartedService().getAction());
        // The play queue now holds the grid radios and points at the tapped one, id 3.
        assertEquals(3, PlaybackDataManager.getInstance().getCurrentModel().getId());
    }

    @Test
    public void radioMenuAddsTheFavorite() {
        header();
        row(1).findViewById(R.id.btn_menu).performClick();
        // The favourite menu item uses the string resource id as its item id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.string.title_favorite, 0);
        waitFor(() -> isFavorite(row(1)));
    }

    @Test
    public void seeMoreOpensTheWholeSection() {
        // Child 0 is the editor's-choice title; its see-more link fills the list with that
        // section's seven radios and sets the activity title.
        header().getChildAt(0).findViewById(R.id.tv_see_more).performClick();
        waitFor(() -> count() == 7);
        assertEquals("Editor's choice", activity.getTitle());
        assertEquals("Hard Rock Heaven", name(row(0)));
    }

    @Test
    public void podcastsOpenTheListAndThePodcastPage() {
        // Child 4 is the podcast title.
        header().getChildAt(4).findViewById(R.id.tv_see_more).performClick();
        waitFor(() -> count() == 3);
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Tapping a podcast opens its page URL with a view intent.
        assertEquals("http://127.0.0.1:8321/podcast/2", intent.getDataString());
    }

    @Test
    public void featuredWithoutSectionsShowsTheRest() throws Exception {
        launch();
        // A file: host makes the app read the featured feed from this folder; the feed holds one
        // empty model and no sections.
        new File("target/t/api").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/t/api/featured")) {
            out.write("{\"status\":200,\"listModels\":[{}]}".getBytes());
        }
        // Set after launch, so only the following open uses this config.
        activity.mConfigureModel = new Gson().fromJson("{\"onlineApp\":true,\"urlHost\":\"file:target/t/\"}", ConfigureModel.class);
        // With no sections the screen still shows its one item.
        open(R.id.btn_top_chart, 1);
    }
}
