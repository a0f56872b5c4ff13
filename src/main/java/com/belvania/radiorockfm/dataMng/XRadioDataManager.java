/*
 * Stores favourite flags in a private SharedPreferences file, keyed by the radio id as a string,
 * and copies them onto RadioModel lists. It also supplies the recordings directory under the app's
 * external files directory.
 */
package com.belvania.radiorockfm.dataMng;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvania.radiorockfm.model.RadioModel;

import java.io.File;
import java.util.ArrayList;

public class XRadioDataManager {

    private final SharedPreferences mFavorites;

    public XRadioDataManager(Context context) {
        mFavorites = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public File getRecordDirectory(Context context) {
        File directory = new File(context.getExternalFilesDir(null), "records");
        // mkdirs creates the directory on first use and does nothing when it already exists.
        directory.mkdirs();
        return directory;
    }

    public void saveFavorite(RadioModel model, boolean isFavorite) {
        // E.g. id 42 with true stores key "42" as true; apply writes in the background.
        mFavorites.edit().putBoolean(String.valueOf(model.getId()), isFavorite).apply();
    }

    public void updateModelsInfo(ArrayList<RadioModel> list, int type) {
        for (RadioModel model : list) {
            // Ids never stored read as false, so every list loaded from the network is stamped
            // from storage.
            model.setFavorite(mFavorites.getBoolean(String.valueOf(model.getId()), false));
        }
    }

    /**
     * Updates the first model with a matching id and returns its index, or -1 when none matches,
     * which callers use to skip redraws.
     */
    public int updateFavoriteState(ArrayList<RadioModel> list, long id, boolean isFavorite) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.get(i).setFavorite(isFavorite);
                return i;
            }
        }
        return -1;
    }
}
