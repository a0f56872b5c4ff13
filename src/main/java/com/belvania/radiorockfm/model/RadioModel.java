/*
 * One radio or recording: a stream link for radios and a file path for recordings, plus a
 * favourite flag. The loading flag marks placeholder rows.
 */
package com.belvania.radiorockfm.model;

public class RadioModel {

    private long id;
    private String name;
    private String tags;
    private String linkRadio;
    private String path;
    private long date;
    /**
     * Overwritten by XRadioDataManager.updateModelsInfo from stored favourites.
     */
    private boolean isFavorite;
    /**
     * transient, so Gson neither reads nor writes it; only the placeholder constructor sets it.
     */
    private transient boolean isLoading;

    /**
     * Builds a placeholder row; RadioAdapter shows loading text and no buttons for it.
     */
    public RadioModel(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * For local recordings; MusicService plays path in preference to linkRadio.
     */
    public RadioModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLinkRadio() {
        return linkRadio;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isLoading() {
        return isLoading;
    }
}
