/*
 * Checks the theme list. The dark entry always comes first, followed by themes from the server in
 * online config or from bundled assets offline. Picking an entry saves its id and colour, marks
 * the row selected and restyles rows and the main container.
 */
package com.belvania.radiorockfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.belvania.radiorockfm.model.ConfigureModel;
import com.google.gson.Gson;

import org.junit.Test;

import unnamed.SettingManager;

public class ThemeTest extends AppTest {

    private int nameColor() {
        // Row 1 is an ordinary theme row, so its name colour shows whether rows were bound with
        // dark or light colours.
        return ((TextView) row(1).findViewById(R.id.tv_name)).getCurrentTextColor();
    }

    @Test
    public void listsOnlineOrAssetThemesAfterTheDarkEntry() {
        launch();
        open(R.id.btn_themes, 5);
        assertEquals("Dark mode", name(row(0)));
        assertEquals("Ember", name(row(1)));
        // With onlineApp off, the next open lists the asset themes: four rows instead of five.
        activity.mConfigureModel = new Gson().fromJson("{\"onlineApp\": false}", ConfigureModel.class);
        open(R.id.btn_themes, 4);
        assertEquals("Dark mode", name(row(0)));
        assertEquals("Sand", name(row(1)));
    }

    @Test
    public void pickedThemeIsShownAndKept() {
        launch();
        open(R.id.btn_themes, 5);
        row(2).performClick();
        assertEquals(12, SettingManager.getThemeId(activity));
        assertEquals(activity.getString(R.string.title_selected), ((TextView) row(2).findViewById(R.id.tv_info)).getText());
        launch();
        // The relaunched activity reads the saved colour and paints the container background with
        // it.
        assertEquals(Color.parseColor("#E1BEE7"), ((ColorDrawable) activity.findViewById(R.id.container).getBackground()).getColor());
    }

    @Test
    public void darkModeFollowsTheDarkEntry() {
        launch();
        open(R.id.btn_themes, 5);
        row(0).performClick();
        assertTrue(SettingManager.isDarkMode(activity));
        // The dark entry saves id -1, and rows bind again with dark text.
        waitFor(() -> nameColor() == activity.getColor(R.color.dark_text_main_color));
        row(1).performClick();
        assertFalse(SettingManager.isDarkMode(activity));
        waitFor(() -> nameColor() == activity.getColor(R.color.main_color_text));
    }
}
