/*
 * Gson target for the podcast feed object; the list comes from its results field.
 */
package com.belvania.radiorockfm.itunes.model;

import java.util.ArrayList;

public class FeedModel {

    private ArrayList<PodCastModel> results;

    public ArrayList<PodCastModel> getListPodcast() {
        return results;
    }
}
