/*
 * Maps Chartboost callbacks onto AdManager state fields by location name, with 1 meaning cached
 * and -1 meaning failed. Interstitials use "Pause", "Level Complete", "Game Over" and "Home
 * Screen", and more-apps failures act only on "Default". Failed loads at the first three locations
 * post their own handler message after a randomized delay, so each location retries on its own.
 * Every should* hook returns true, and the remaining callbacks only log.
 */
package com.game.zmone.camad;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.game.zmone.camad.util.AdLog;

public class ChartboostAdListener extends ChartboostDelegate {

    @Override
    public void didCacheInterstitial(String location) {
        AdLog.log("Ads.Chartboost", "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
        // Calling equals on the literal tolerates a null location. A null or unknown location
        // leaves every state field unchanged.
        if ("Pause".equals(location)) {
            AdManager.chartboostPauseState = 1;
        } else if ("Level Complete".equals(location)) {
            AdManager.chartboostLevelCompleteState = 1;
        } else if ("Game Over".equals(location)) {
            AdManager.chartboostGameOverState = 1;
        } else if ("Home Screen".equals(location)) {
            AdManager.chartboostHomeScreenState = 1;
        }
    }

    @Override
    public void didCacheMoreApps(String location) {
        // This sets the state for any location, while the failure path below reacts only to
        // "Default".
        AdManager.chartboostMoreAppsState = 1;
        AdLog.log("Ads.Chartboost", "DID CACHE MORE APPS: " + (location == null ? "null" : location));
    }

    @Override
    public void didClickInterstitial(String location) {
        AdLog.log("Ads.Chartboost", "DID CLICK INTERSTITIAL: " + (location == null ? "null" : location));
    }

    @Override
    public void didClickMoreApps(String location) {
        AdLog.log("Ads.Chartboost", "DID CLICK MORE APPS: " + (location == null ? "null" : location));
    }

    @Override
    public void didCloseInterstitial(String location) {
        // Closing or dismissing does not reset a location's state field, so it stays at 1 after a
        // display until a failure sets -1.
        AdLog.log("Ads.Chartboost", "DID CLOSE INTERSTITIAL: " + (location == null ? "null" : location));
    }

    @Override
    public void didCloseMoreApps(String location) {
        AdLog.log("Ads.Chartboost", "DID CLOSE MORE APPS: " + (location == null ? "null" : location));
    }

    @Override
    public void didDismissInterstitial(String location) {
        AdLog.log("Ads.Chartboost", "DID DISMISS INTERSTITIAL: " + (location == null ? "null" : location));
    }

    @Override
    public void didDismissMoreApps(String location) {
        AdLog.log("Ads.Chartboost", "DID DISMISS MORE APPS " + (location == null ? "null" : location));
    }

    @Override
    public void didDisplayInterstitial(String location) {
        AdLog.log("Ads.Chartboost", "DID DISPLAY INTERSTITIAL: " + (location == null ? "null" : location));
    }

    @Override
    public void didDisplayMoreApps(String location) {
        AdLog.log("Ads.Chartboost", "DID DISPLAY MORE APPS: " + (location == null ? "null" : location));
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // error is dereferenced here before any branch, so a null error throws before any state
        // changes.
        AdLog.log("Ads.Chartboost", "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
        if ("Pause".equals(location)) {
            // nextInt(6) gives 0..5, so a normal retry waits 30 to 35 s. With INTERNET_UNAVAILABLE
            // it waits 60 to 89 s instead; for example, a draw of 10 gives 70000 ms.
            int intervalTime = AdManager.random.nextInt(6) + 30;
            if (error.equals(CBError.CBImpressionError.INTERNET_UNAVAILABLE)) {
                intervalTime = AdManager.random.nextInt(30) + 60;
            }
            AdManager.chartboostPauseState = -1;
            AdLog.log("Ads.Chartboost", "Preload ad for next request[" + location + "] after " + intervalTime + " seconds!");
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_CHARTBOOST_PAUSE, intervalTime * 1000);
        } else if ("Level Complete".equals(location)) {
            // This uses the same delay scheme as Pause but posts MSG_CHARTBOOST_LEVEL_COMPLETE, so
            // this location retries independently.
            int intervalTime = AdManager.random.nextInt(6) + 30;
            if (error.equals(CBError.CBImpressionError.INTERNET_UNAVAILABLE)) {
                intervalTime = AdManager.random.nextInt(30) + 60;
            }
            AdManager.chartboostLevelCompleteState = -1;
            AdLog.log("Ads.Chartboost", "Preload ad for next request[" + location + "] after " + intervalTime + " seconds!");
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_CHARTBOOST_LEVEL_COMPLETE, intervalTime * 1000);
        } else if ("Game Over".equals(location)) {
            // This is the same scheme again, with its own MSG_CHARTBOOST_GAME_OVER retry.
            int intervalTime = AdManager.random.nextInt(6) + 30;
            if (error.equals(CBError.CBImpressionError.INTERNET_UNAVAILABLE)) {
                intervalTime = AdManager.random.nextInt(30) + 60;
            }
            AdManager.chartboostGameOverState = -1;
            AdLog.log("Ads.Chartboost", "Preload ad for next request[" + location + "] after " + intervalTime + " seconds!");
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_CHARTBOOST_GAME_OVER, intervalTime * 1000);
        } else if ("Home Screen".equals(location)) {
            // Home screen failures are not retried.
            AdManager.chartboostHomeScreenState = -1;
        }
    }

    @Override
    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
        // The delay is computed before the location check, so it appears in the log even for
        // locations that schedule nothing.
        int intervalTime = AdManager.random.nextInt(6) + 30;
        if (error.equals(CBError.CBImpressionError.INTERNET_UNAVAILABLE)) {
            intervalTime = AdManager.random.nextInt(30) + 60;
        }
        AdLog.log("Ads.Chartboost", "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name() + "," + "delay " + intervalTime + " seconds load next...");
        // Only the "Default" location marks the more-apps state as failed and schedules a retry.
        if ("Default".equals(location)) {
            AdManager.chartboostMoreAppsState = -1;
            AdManager.handler.sendEmptyMessageDelayed(AdManager.MSG_CHARTBOOST_MORE_APPS, intervalTime * 1000);
        }
    }

    @Override
    public boolean shouldDisplayInterstitial(String location) {
        AdLog.log("Ads.Chartboost", "SHOULD DISPLAY INTERSTITIAL '" + (location == null ? "null" : location));
        // This returns true unconditionally after logging, so nothing is held back here by
        // location or state.
        return true;
    }

    @Override
    public boolean shouldDisplayMoreApps(String location) {
        AdLog.log("Ads.Chartboost", "SHOULD DISPLAY MORE APPS: " + (location == null ? "null" : location));
        return true;
    }

    @Override
    public boolean shouldRequestInterstitial(String location) {
        AdLog.log("Ads.Chartboost", "SHOULD REQUEST INTERSTITIAL '" + (location == null ? "null" : location));
        // Requests are likewise never vetoed, whatever the location.
        return true;
    }

    @Override
    public boolean shouldRequestMoreApps(String location) {
        AdLog.log("Ads.Chartboost", "SHOULD REQUEST MORE APPS: " + (location == null ? "null" : location));
        return true;
    }
}
