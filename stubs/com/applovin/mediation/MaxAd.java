// Stand-in for the AppLovin MAX SDK's loaded ad (the SDK can't be had here): the callers only pass
// it on.
package com.applovin.mediation;

public interface MaxAd {
}
