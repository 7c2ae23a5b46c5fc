/*
 * Plain data holder: a long fusion value plus a products record.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

public class patrol
{
    public long fusion;
    public products naajy;
}
