/*
 * A selectable theme: an id compared with SettingManager's saved theme id, a name, and a colour
 * string for Color.parseColor.
 */
package com.belvania.radiorockfm.model;

import android.content.Context;

import com.belvania.radiorockfm.R;

public class ThemeModel {

    private long id;
    private String name;
    private String color;

    public ThemeModel(long id, String name, String color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public static ThemeModel createDarkTheme(Context context) {
        // The fixed id -1 marks the built-in dark theme; its name comes from resources.
        return new ThemeModel(-1, context.getString(R.string.title_dark_mode), "#212121");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
