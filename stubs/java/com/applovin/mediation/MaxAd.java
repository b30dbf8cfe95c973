// Stand-in for an AppLovin MAX ad (ad service, not available here): one impression of a format for an ad unit.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /** Revenue of this one impression in USD. */
    public double getRevenue() {
        return format.ecpm / 1000;
    }

    public String getRevenuePrecision() {
        return "estimated";
    }

    /** No placement is ever set by the game. */
    public String getPlacement() {
        return null;
    }
}
