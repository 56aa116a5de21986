/*
 * Bundles the home screen's lists with the turn_on switch. ControllerTest shows that the switch
 * decides which lists getMainData fills. With it on, matches, news and highlights have entries and
 * wallpapers are empty. With it off, wallpapers have entries and matches are empty.
 */
package com.tortetro.bawa.models;

import java.util.List;

public class ListMainOJ {
    private List<Match> listMatch;
    private List<News> listNews;
    private List<Highlight> listHighlight;
    private List<WallpaperFootball> listWallpaper;
    private boolean turnOn;

    public ListMainOJ(List<Match> listMatch, List<News> listNews, List<Highlight> listHighlight,
                      List<WallpaperFootball> listWallpaper, boolean turnOn) {
        this.listMatch = listMatch;
        this.listNews = listNews;
        this.listHighlight = listHighlight;
        this.listWallpaper = listWallpaper;
        this.turnOn = turnOn;
    }

    public List<Match> getListMatch() {
        return listMatch;
    }

    public List<News> getListNews() {
        return listNews;
    }

    public List<Highlight> getListHighlight() {
        return listHighlight;
    }

    public List<WallpaperFootball> getListWallpaper() {
        return listWallpaper;
    }

    public boolean isTurnOn() {
        return turnOn;
    }
}
