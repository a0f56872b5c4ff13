/*
 * One podcast entry as parsed by Gson: display name, artist name, and the url opened on tap.
 */
package com.belvania.radiorockfm.itunes.model;

public class PodCastModel {

    private String name;
    private String artistName;
    private String url;

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getUrl() {
        return url;
    }
}
