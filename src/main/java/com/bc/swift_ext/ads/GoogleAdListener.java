/*
 * Forwards a banner view's ad events to native code. Each overridden callback only queues a
 * runnable on the activity's GLES view. That runnable logs the event and calls the matching native
 * method with the banner's ad unit id, so native code sees the events on that queue rather than on
 * the thread that delivered them. GoogleAdMob.createBannerAd builds a new listener for every
 * banner it creates.
 */
package com.bc.swift_ext.ads;

import C0.d_2;
import C0.i_2;
import C0.m_2;

import com.bc.swift.Logger;
import com.bc.swift.MainActivity;

public class GoogleAdListener extends d_2
{
    private static final String LOG_TAG = "swift/ext/ads/GoogleAdListener";
    private i_2 m_adView;
    
    /**
     * Package-private, and built with the view it listens to; that view's ad unit id is read when
     * each queued runnable runs, not when the event fires.
     */
    GoogleAdListener(i_2 adView)
    {
        m_adView = adView;
    }
    
    private String getAdUnitId()
    {
        return m_adView.getAdUnitId();
    }

    private String getMediationAdapterClassName()
    {
        return m_adView.getResponseInfo().a();
    }

    // Override onAdClosed()
    
    @Override
    public void onAdClosed()
    {
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable(){
            public void run() {
                Logger.log(LOG_TAG, "onAdClosed");
                NativeOnGoogleAdMobAdClosed(getAdUnitId());
            } 
        });
    }
    
    /**
     * Each native callback gets only the ad unit id, so on a failed load the error text reaches
     * the log but not native code.
     */
    public native void NativeOnGoogleAdMobAdClosed(String strAdUnitId);
        
    // Override onAdFailedToLoad()
    
    @Override
    public void onAdFailedToLoad(final m_2 adError)
    {
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable(){
            public void run() {
                Logger.log(LOG_TAG, "onAdFailedToLoad: error = " + adError.c());
                NativeOnGoogleAdMobAdFailedToLoad(getAdUnitId());
            } 
        });
    }
    
    public native void NativeOnGoogleAdMobAdFailedToLoad(String strAdUnitId);
        
    // Override onAdLoaded()
    
    @Override
    public void onAdLoaded()
    {
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable(){
            public void run() {
                Logger.log(LOG_TAG, "onAdLoaded: Adapter = " + getMediationAdapterClassName());
                NativeOnGoogleAdMobAdLoaded(getAdUnitId());
            } 
        });
    }
    
    public native void NativeOnGoogleAdMobAdLoaded(String strAdUnitId);
        
    // Override onAdOpened()
    
    @Override
    public void onAdOpened()
    {
        MainActivity.getInstance().getGLESView().queueEvent(new Runnable(){
            public void run() {
                Logger.log(LOG_TAG, "onAdOpened");
                NativeOnGoogleAdMobAdOpened(getAdUnitId());
            } 
        });
    }
    
    public native void NativeOnGoogleAdMobAdOpened(String strAdUnitId);
}
