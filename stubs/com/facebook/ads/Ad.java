// Stand-in for Facebook Audience Network (no ad service here): any ad.
package com.facebook.ads;

public interface Ad {
}
