// Stand-in for the Chartboost SDK's error type.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        INTERNET_UNAVAILABLE,
        NO_AD_FOUND
    }
}
