/*
 * Plain data holder of public string and long fields with no behaviour; the franco strings come in
 * four numbered pairs, 11 through 42.
 */
package com.drarito.wallpaper.skyhddulalwallpaper;

public class products
{
    public String analog;
    public String answer;
    public long bathroom;
    public long coastal;
    public long dungeons;
    public String franco11;
    public String franco12;
    public String franco21;
    public String franco22;
    public String franco31;
    public String franco32;
    public String franco41;
    public String franco42;
    public long graphical;
    public String mammoth;
    public String seth;
    public long tote;
}
