package com.drarito.wallpaper.skyhddulalwallpaper;

/**
 * One ad slot rule, parsed from a config string (products.franco21, franco22, franco31 or
 * franco32) of the form network,adId,maxShows,maxClicks,ceiling,frequency,maximum,countdown.
 * A blank or shorter string leaves empty strings and zeros, so that slot never runs.
 */
public class consider
{
    public String network = "";
    public String adId = "";
    public long maxShows;
    public long maxClicks;
    public long ceiling;
    public long frequency;
    public long maximum;
    public long countdown;

    public consider(String rule)
    {
        String[] parts = rule.split(",");
        if (parts.length < 8) {
            return;
        }
        network = parts[0].trim();
        adId = parts[1].trim();
        maxShows = Long.parseLong(parts[2].trim());
        maxClicks = Long.parseLong(parts[3].trim());
        ceiling = Long.parseLong(parts[4].trim());
        frequency = Long.parseLong(parts[5].trim());
        maximum = Long.parseLong(parts[6].trim());
        countdown = Long.parseLong(parts[7].trim());
    }
}
