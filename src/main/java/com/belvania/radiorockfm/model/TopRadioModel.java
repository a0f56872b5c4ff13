/*
 * Gson target for the featured endpoint: two nested ResultModel sections of radios, editor choices
 * and new releases.
 */
package com.belvania.radiorockfm.model;

import com.belvania.radiorockfm.ypylibs.model.ResultModel;

public class TopRadioModel {

    private ResultModel<RadioModel> editorChoices;
    private ResultModel<RadioModel> newReleases;

    public ResultModel<RadioModel> getListEditorChoices() {
        return editorChoices;
    }

    public ResultModel<RadioModel> getListNewReleases() {
        return newReleases;
    }
}
