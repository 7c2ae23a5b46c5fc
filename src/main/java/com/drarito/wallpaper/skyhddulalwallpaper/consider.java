package com.drarito.wallpaper.skyhddulalwallpaper;

/**
 * One ad slot rule, parsed from a config string (products.franco21, franco22, franco31 or
 * franco32) of the form network,adId,maxShows,maxClicks,ceiling,frequency,maximum,countdown.
 * A blank or shorter string leaves empty strings and zeros, so that slot never runs.
 */
public class consider
{
    public String angelina = "";
    public String meetings = "";
    public long caledonia;
    public long reproduce;
    public long controller;
    public long clarinet;
    public long mazda;
    public long shrine;

    public consider(String rule)
    {
        String[] parts = rule.split(",");
        if (parts.length < 8) {
            return;
        }
        angelina = parts[0].trim();
        meetings = parts[1].trim();
        caledonia = Long.parseLong(parts[2].trim());
        reproduce = Long.parseLong(parts[3].trim());
        controller = Long.parseLong(parts[4].trim());
        clarinet = Long.parseLong(parts[5].trim());
        mazda = Long.parseLong(parts[6].trim());
        shrine = Long.parseLong(parts[7].trim());
    }
}
