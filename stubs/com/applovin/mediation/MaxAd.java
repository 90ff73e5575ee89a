// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (AppLovin SDK not served): the revenue of
// one impression. Nothing in this build serves MAX ads.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();
}
