/*
 * Stand-in for Facebook Audience Network's Ad (4.x API), which no registry serves: the type its
 * AdListener callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
