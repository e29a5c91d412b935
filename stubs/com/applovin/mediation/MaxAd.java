// Stand-in for AppLovin MAX (an ad service that needs its servers), called members only.
package com.applovin.mediation;

public interface MaxAd {
}
