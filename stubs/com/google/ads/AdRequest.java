// Stand-in for the banner ad SDK (an ad service that can't be had here): a request for an ad.
package com.google.ads;

public final class AdRequest {
}
