/*
 * Layout settings from config.json; uiTopChart is the column count FragmentSeeMore uses.
 */
package com.belvania.radiorockfm.model;

public class UIConfigModel {

    private int uiTopChart;
    private int uiThemes;

    public int getUiTopChart() {
        return uiTopChart;
    }

    public int getUiThemes() {
        return uiThemes;
    }
}
