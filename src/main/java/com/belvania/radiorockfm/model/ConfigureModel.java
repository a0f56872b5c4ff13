/*
 * Server settings read from config.json by Gson: host, key, the flag passed to list filters, and
 * the podcast feed URL.
 */
package com.belvania.radiorockfm.model;

public class ConfigureModel {

    private String urlHost;
    private String apiKey;
    private boolean onlineApp;
    private String iTunesUrl;

    public String getUrlHost() {
        return urlHost;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isOnlineApp() {
        return onlineApp;
    }

    public String getITunesUrl() {
        return iTunesUrl;
    }
}
