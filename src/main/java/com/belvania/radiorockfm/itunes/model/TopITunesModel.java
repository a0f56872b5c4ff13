/*
 * Gson root of the podcast chart response; it holds the feed object.
 */
package com.belvania.radiorockfm.itunes.model;

public class TopITunesModel {

    private FeedModel feed;

    public FeedModel getFeedModel() {
        return feed;
    }
}
