/* Stand-in for Facebook Audience Network (no registry serves it). An ad service is not rebuilt
 * here: an ad never loads, and loading answers the listener with an error. */
package com.facebook.ads;

public interface Ad {
}
