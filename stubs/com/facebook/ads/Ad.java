// Stand-in for Meta Audience Network's Ad: an ad of one placement.
package com.facebook.ads;

public interface Ad {
}
