/*
 * Exercises GoogleAdMob's banner and interstitial life cycle against the test activity. Banners
 * are added to the game's RelativeLayout and interstitials to the content view. Each load, open,
 * close or failure is checked through the recorded engine callbacks and the ads log. Banners and
 * interstitials are looked up by ad unit id, so later calls with a destroyed id are expected to
 * change nothing.
 */
package com.bc.swift_ext.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.AppTestBase;

import org.junit.Test;

import java.util.Arrays;

public class GoogleAdMobTest extends AppTestBase {
    private static final String BANNER = "ca-app-pub-1/banner";
    private final GoogleAdMob ads = new GoogleAdMob();

    @Test
    public void initialisingEndsWithTheEngineCallback() {
        ads.initAds();
        assertEquals(Arrays.asList("NativeOnGoogleAdMobInitialized()"), engineCallsSinceStart());
    }

    @Test
    public void aBannerLoadsShowsHidesOpensAndGoes() {
        // The game layout starts with one child, so a shown banner becomes child 1.
        RelativeLayout game = activity.m_relativeLayout;
        ads.createBannerAd(BANNER, GoogleAdMob.kAdSizeLargeBanner, GoogleAdMob.kAdPlacementBottom);
        // Creating loads the banner but does not attach it; only showing adds the view.
        assertEquals(1, game.getChildCount());
        ads.showBannerAd(BANNER);
        // Showing an already shown banner must not add a second view.
        ads.showBannerAd(BANNER);
        assertEquals(2, game.getChildCount());
        TextView banner = (TextView) game.getChildAt(1);
        assertEquals("Ad", banner.getText().toString());
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // kAdSizeLargeBanner measures 320 by 100.
        banner.measure(0, 0);
        assertEquals(320, banner.getMeasuredWidth());
        assertEquals(100, banner.getMeasuredHeight());

        ads.hideBannerAd(BANNER);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        ads.showBannerAd(BANNER);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A click opens the ad, which reports Opened and then Closed to the engine.
        banner.performClick();
        // Requesting again loads a fresh ad and reports a second Loaded.
        ads.requestBannerAd(BANNER);
        ads.pauseBannerAd(BANNER);
        ads.resumeBannerAd(BANNER);
        ads.destroyBannerAd(BANNER);
        assertEquals(1, game.getChildCount());
        // After destroy the id is unknown: show adds no view and request reports nothing.
        ads.showBannerAd(BANNER);
        ads.requestBannerAd(BANNER);
        assertEquals(1, game.getChildCount());

        assertEquals(Arrays.asList("NativeOnGoogleAdMobAdLoaded(" + BANNER + ")", "NativeOnGoogleAdMobAdOpened(" + BANNER + ")",
                "NativeOnGoogleAdMobAdClosed(" + BANNER + ")", "NativeOnGoogleAdMobAdLoaded(" + BANNER + ")"), engineCallsSinceStart());
        // subList(2, 5) skips the two earlier log entries and takes the pause, resume and destroy
        // lines in call order.
        assertEquals(Arrays.asList("Banner " + BANNER + " paused", "Banner " + BANNER + " resumed", "Banner " + BANNER + " destroyed"),
                log("AdsStandIn").subList(2, 5));
    }

    @Test
    public void aBannerPlacedAtTheTopAndOneWithoutAdUnitId() {
        ads.createBannerAd("top", GoogleAdMob.kAdSizeBaner, GoogleAdMob.kAdPlacementTop);
        ads.showBannerAd("top");
        View banner = activity.m_relativeLayout.getChildAt(1);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        // An empty ad unit id fails to load, and the failure callback carries no id.
        ads.createBannerAd("", GoogleAdMob.kAdSizeBaner, GoogleAdMob.kAdPlacementTop);
        assertEquals(Arrays.asList("NativeOnGoogleAdMobAdLoaded(top)", "NativeOnGoogleAdMobAdFailedToLoad()"), engineCallsSinceStart());
    }

    @Test
    public void interstitialsLoadShowAndAreForgotten() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ads.createInterstitialAd("inter");
        // The empty-id interstitial only produces the FailedToLoad callback and cannot be shown.
        ads.createInterstitialAd("");
        ads.showInterstitialAd("inter");
        assertEquals(2, content.getChildCount());
        TextView shown = (TextView) content.getChildAt(1);
        assertEquals("Ad", shown.getText().toString());
        // Clicking the shown interstitial dismisses it and removes it from the content view.
        shown.performClick();
        assertEquals(1, content.getChildCount());

        // Once destroyed, the id shows nothing until refreshInterstitialAd loads it again under
        // the same id.
        ads.destroyInterstitialAd("inter");
        ads.showInterstitialAd("inter");
        assertEquals(1, content.getChildCount());
        ads.refreshInterstitialAd("inter");
        ads.showInterstitialAd("inter");
        assertEquals(2, content.getChildCount());
        assertEquals(Arrays.asList("NativeOnGoogleAdMobInterstitialLoaded(inter)", "NativeOnGoogleAdMobInterstitialFailedToLoad()",
                "NativeOnGoogleAdMobInterstitialLoaded(inter)"), engineCallsSinceStart());
    }

    @Test
    public void testDeviceAndChildTagReachTheFollowingRequests() {
        ads.setTestDevice("DEVICE-1");
        // The child-directed flag is read when each request is built. The banner request carries
        // 1, and the interstitial created after setting false carries -1, while the test device
        // reaches both.
        ads.setChildDirectedTreatment(true);
        ads.createBannerAd(BANNER, GoogleAdMob.kAdSizeBaner, GoogleAdMob.kAdPlacementBottom);
        ads.setChildDirectedTreatment(false);
        ads.createInterstitialAd("inter");
        assertEquals(Arrays.asList(
                "Banner " + BANNER + " loads AdRequest(testDevices=[DEVICE-1], tagForChildDirectedTreatment=1)",
                "Interstitial inter loads AdRequest(testDevices=[DEVICE-1], tagForChildDirectedTreatment=-1)"), log("AdsStandIn"));
        assertEquals(2, engineCallsSinceStart().size());
    }
}
