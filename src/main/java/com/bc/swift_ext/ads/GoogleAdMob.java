/*
 * Bridges native game code to the Google Mobile Ads SDK on Android. Native code calls the public
 * methods, and most of them post their work to the UI thread with runOnUiThread. Results come back
 * through the native methods, which are queued with queueEvent on the activity's GLES view. Banner
 * views and loaded interstitials live in two maps keyed by ad unit id, with at most one entry per
 * id. A banner must be created before show, hide, request, pause or resume do anything, and an
 * interstitial can be shown only after its load callback has stored it.
 */
package com.bc.swift_ext.ads;

import C0.g_2;
import C0.h_2;
import C0.i_2;
import C0.m_2;
import C0.t_2;

import I0.c_2;

import P0.a_2;
import P0.b_2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bc.swift.Config;
import com.bc.swift.Logger;
import com.bc.swift.MainActivity;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GoogleAdMob
{
    private static final String LOG_TAG = "swift/ext/ads/GoogleAdMob";
    /**
     * Placement codes passed to createBannerAd; showBannerAd tests only for kAdPlacementBottom and
     * kAdPlacementTop, and every other value is aligned to the top.
     */
    public static final int kAdPlacementLeft = 1;
    public static final int kAdPlacementBottom = 32;
    public static final int kAdPlacementHCenter = 2;
    public static final int kAdPlacementVCenter = 16;
    public static final int kAdPlacementRight = 4;
    public static final int kAdPlacementTop = 8;

    /**
     * Size codes accepted by createBannerAd and translated by toGADAdSize.
     */
    public static final int kAdSizeBaner = 0;
    public static final int kAdSizeFullBanner = 3;
    public static final int kAdSizeInvalid = 8;
    public static final int kAdSizeLargeBanner = 1;
    public static final int kAdSizeLeaderboard = 4;
    public static final int kAdSizeMediumRectangle = 2;
    public static final int kAdSizeSkyscraper = 5;
    public static final int kAdSizeSmartBannerLandscape = 7;
    public static final int kAdSizeSmartBannerPortrait = 6;

    /**
     * Child-directed tag values; only kTagForChildYes changes the request configuration, while the
     * other two leave the builder untouched.
     */
    public static final int kTagForChildNo = 1;
    public static final int kTagForChildUnspecified = 2;
    public static final int kTagForChildYes = 0;

    /**
     * Stays unspecified until setChildDirectedTreatment is called, and is read by
     * updateAdRequestConfiguration on every request.
     */
    private int m_tagForChild = kTagForChildUnspecified;
    /**
     * Null until setTestDevice is called; once set, it becomes a one-element test device list in
     * every later request configuration.
     */
    private String m_strTestDevice;
    /**
     * Banner entries keyed by ad unit id. createBannerAd destroys any earlier banner for the id
     * before replacing its entry, so the old view is released and removed from the layout first.
     */
    private HashMap<String, BannerInfo> m_bannerMap = new HashMap<String, BannerInfo>();
    /**
     * Loaded interstitials keyed by ad unit id; entries are added only by a successful load
     * callback and removed only by destroyInterstitialAdInternal.
     */
    private HashMap<String, BannerInfo> m_interstitialMap = new HashMap<String, BannerInfo>();
    
    /**
     * Value type shared by both maps. For banners, view holds the banner view. For interstitials,
     * view holds the loaded ad; they use the one-argument constructor, so placement stays at its
     * default of 0.
     */
    private class BannerInfo
    {
        BannerInfo(Object view)
        {
            this.view = view;
        }

        BannerInfo(Object view, int placement)
        {
            this.view = view;
            this.placement = placement;
        }
            
        public Object view;
        public int placement;
    }
    
    /**
     * Pushes the current test device and child tag into the configuration, then builds a request
     * from a fresh builder. Changes made with setTestDevice or setChildDirectedTreatment therefore
     * reach only requests built after them.
     */
    private g_2 createAdRequest()
    {
        Logger.log(LOG_TAG, "createAdRequest");
        updateAdRequestConfiguration();
        return new g_2.a_2().g();
    }
    
    // Init ads
    
    public void initAds()
    {
        // The SDK call runs on the UI thread with the activity and an
        // InitializationCompleteListener, which later reports completion to native code.
        MainActivity.getInstance().runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {              
                MobileAds.a(MainActivity.getInstance(), new InitializationCompleteListener());
            }
        });
    }
    // InitializationCompleteListener
    class InitializationCompleteListener implements c_2
    {
        @Override
        public void onInitializationComplete(I0.b_2 initializationStatus)
        {
            // The per-adapter status dump is built only when logging is enabled, but the native
            // notification below is sent either way.
            if (Config.LOG_ENABLED)
            {
                Logger.log(LOG_TAG, "Adapter initialization status:");
                Map<String, I0.a_2> statusMap = initializationStatus.a();
                for (String adapterClass : statusMap.keySet())
                {
                    I0.a_2 adapterStatus = statusMap.get(adapterClass);
                    I0.a_2.a_3 state = adapterStatus.a();
                    
                    String strState;
                    // Any state other than the two compared here is logged as Unknown.
                    if (state == I0.a_2.a_3.NOT_READY)
                        strState = "Not Ready";
                    else if (state == I0.a_2.a_3.READY)
                        strState = "Ready";
                    else
                        strState = "Unknown";
                    
                    Logger.log(LOG_TAG, adapterClass + ": state = " + strState + ", description = " + adapterStatus.getDescription() + ", latency = " + adapterStatus.b());
                }
            }
            
            MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
                @Override
                public void run()
                {
                    NativeOnGoogleAdMobInitialized();
                }
            });
        }
    }

    public native void NativeOnGoogleAdMobInitialized();

    /**
     * Maps a kAdSize code to an SDK size value. Both smart banner codes, 6 and 7, return h_2.o.
     * kAdSizeInvalid has no case, so 8, like any other unknown code, falls to the default and gets
     * the same h_2.i as kAdSizeBaner.
     */
    private static h_2 toGADAdSize(int adSize)
    {
        h_2 size;

        switch (adSize)
        {
        case kAdSizeBaner:
            size = h_2.i;
            break;
        case kAdSizeFullBanner:
            size = h_2.j;
            break;
        case kAdSizeLargeBanner:
            size = h_2.k;
            break;
        case kAdSizeLeaderboard:
            size = h_2.l;
            break;
        case kAdSizeMediumRectangle:
            size = h_2.m;
            break;
        case kAdSizeSkyscraper:
            size = h_2.n;
            break;
        case kAdSizeSmartBannerLandscape:
            size = h_2.o;
            break;
        case kAdSizeSmartBannerPortrait:
            size = h_2.o;
            break;
        default:
            size = h_2.i;
            break;
        }

        return size;
    }

    public void initialize()
    {
    }
    
    /**
     * true stores kTagForChildYes and false stores kTagForChildNo, so after the first call there
     * is no way back to unspecified; the change applies from the next createAdRequest.
     */
    public void setChildDirectedTreatment(boolean tag)
    {
        if (tag)
        {
            m_tagForChild = kTagForChildYes;
        }
        else
        {
            m_tagForChild = kTagForChildNo;
        }
    }
    
    /**
     * Rebuilds the configuration from the current fields on every call and passes it to MobileAds.
     * Only the yes tag passes 1 to the builder.
     */
    private void updateAdRequestConfiguration()
    {
        t_2.a_2 configuration = new t_2.a_2();
        if (m_strTestDevice != null)
        {
            configuration.c(Arrays.asList(m_strTestDevice));
        }
        
        if (m_tagForChild == kTagForChildYes)
        {
            configuration.b(1);
        }
                
        MobileAds.b(configuration.a());
    }
        
    public void setTestDevice(String strTestDevice)
    {
        m_strTestDevice = strTestDevice;
    }
        
    /**
     * On the UI thread this destroys any earlier banner for the id, then configures a new view,
     * stores it under the id with its placement, and starts loading it. The view is not attached
     * to the layout here; it stays off-screen until showBannerAd parents it.
     */
    public void createBannerAd(final String strAdUnitId, final int adSize, final int adPlacement)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {                
                // A banner created earlier under the same id is destroyed and detached first; on
                // the UI thread this runs at once.
                destroyBannerAd(strAdUnitId);
                Logger.log(LOG_TAG, "Creating banner ad for ad unitId " + strAdUnitId);
                i_2 adView = new i_2(MainActivity.getInstance());
                adView.setAdUnitId(strAdUnitId);
                adView.setAdSize(toGADAdSize(adSize));
                adView.setAdListener(new GoogleAdListener(adView));
                // The entry is stored before the load starts, so show, pause or destroy calls
                // posted afterwards find it even while the ad is still loading.
                m_bannerMap.put(strAdUnitId, new BannerInfo(adView, adPlacement));
                adView.b(createAdRequest());
            }
        });
    }
        
    /**
     * Removes the listener before releasing the view so it forwards no further events, then takes
     * the view out of the game layout and drops the entry; an unknown id does nothing.
     */
    public void destroyBannerAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {
                BannerInfo bannerInfo = m_bannerMap.get(strAdUnitId);
                if (bannerInfo != null)
                {
                    Logger.log(LOG_TAG, "Destroying banner ad for ad unitId " + strAdUnitId);
                    // Assumes the game layout is the first child of the content view's first
                    // child; showBannerAd walks the same path, so both must change together.
                    ViewGroup contentView = MainActivity.getInstance().findViewById(android.R.id.content);
                    ViewGroup parentView = (ViewGroup) contentView.getChildAt(0);
                    ViewGroup gameLayout = (ViewGroup) parentView.getChildAt(0);
                
                    i_2 adView = (i_2) bannerInfo.view;
                    adView.setAdListener(null);
                    adView.a();
                    gameLayout.removeView((View) bannerInfo.view);
                    m_bannerMap.remove(strAdUnitId);
                }
            }
        });
    }
        
    /**
     * Attaches the view to the game layout only on the first show, while it has no parent, and
     * makes it visible on every call. A show after hideBannerAd just restores visibility and keeps
     * the original layout rules.
     */
    public void showBannerAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {
                BannerInfo bannerInfo = m_bannerMap.get(strAdUnitId);

                if (bannerInfo != null)
                {
                    Logger.log(LOG_TAG, "Showing banner ad for ad unitId " + strAdUnitId);
                    View bannerView = (View) bannerInfo.view;
                    ViewGroup contentView = MainActivity.getInstance().findViewById(android.R.id.content);
                    ViewGroup parentView = (ViewGroup) contentView.getChildAt(0);
                    ViewGroup gameLayout = (ViewGroup) parentView.getChildAt(0);
                    if (bannerView.getParent() == null)
                    {
                        Logger.log(LOG_TAG, "Parenting banner ad view");
                        // The banner keeps its own size and is centered horizontally. Only a
                        // placement equal to kAdPlacementBottom aligns to the bottom; for example,
                        // 33 (bottom 32 plus left 1) matches neither 32 nor 8 and lands at the
                        // top.
                        RelativeLayout.LayoutParams bannerLayoutParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        if (bannerInfo.placement == kAdPlacementBottom)
                        {
                            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        else if (bannerInfo.placement == kAdPlacementTop)
                        {
                            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        }
                        else
                        {
                            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        }
                        
                        gameLayout.addView(bannerView, bannerLayoutParams);
                    }
                    bannerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
        
    /**
     * Uses INVISIBLE instead of removing the view, so the banner stays attached and keeps its
     * place in the layout until destroyBannerAd.
     */
    public void hideBannerAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {
                BannerInfo bannerInfo = m_bannerMap.get(strAdUnitId);
                if (bannerInfo != null)
                {
                    Logger.log(LOG_TAG, "Hiding banner ad for ad unitId " + strAdUnitId);
                    ((View) bannerInfo.view).setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    
    /**
     * Loads a new request into an existing banner, picking up the current test device and child
     * tag. The log line is written even for an unknown id, where nothing is loaded.
     */
    public void requestBannerAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {
                Logger.log(LOG_TAG, "Requesting banner ad for ad unitId " + strAdUnitId);
                BannerInfo bannerInfo = m_bannerMap.get(strAdUnitId);
                if (bannerInfo != null)
                {
                    ((i_2) bannerInfo.view).b(createAdRequest());
                }
            }
        });
    }
    
    /**
     * Forwards to the stored banner view; an id without a banner is ignored.
     */
    public void pauseBannerAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {                
                BannerInfo bannerInfo = m_bannerMap.get(strAdUnitId);
                if (bannerInfo != null)
                {
                    Logger.log(LOG_TAG, "Pausing banner ad for ad unitId " + strAdUnitId);
                    ((i_2) bannerInfo.view).c();
                }
            }
        });
    }
        
    /**
     * Same lookup as pauseBannerAd; an id without a banner is ignored.
     */
    public void resumeBannerAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {                
                BannerInfo bannerInfo = m_bannerMap.get(strAdUnitId);
                if (bannerInfo != null)
                {
                    Logger.log(LOG_TAG, "Resuming banner ad for ad unitId " + strAdUnitId);
                    ((i_2) bannerInfo.view).d();
                }
            }
        });
    }    
    
    /**
     * Posts the load to the UI thread; the result arrives later through one of the callbacks built
     * in createInterstitialAdInternal.
     */
    public void createInterstitialAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {     
                createInterstitialAdInternal(strAdUnitId);
            }
        });
    }
    
    /**
     * Starts the load on the calling thread; createInterstitialAd and refreshInterstitialAd both
     * call it from UI-thread runnables. Nothing is stored unless the load succeeds, so a failure
     * adds no map entry.
     */
    public void createInterstitialAdInternal(final String strAdUnitId)
    {
        Logger.log(LOG_TAG, "Creating interstitial ad for ad unitId " + strAdUnitId);
        
        a_2.b(MainActivity.getInstance(),
                 strAdUnitId,
                 createAdRequest(),
                 new b_2()
                 {
                     @Override
                     public void onAdFailedToLoad(m_2 adError)
                     {
                         final String strErrMessage = adError.c();
                         MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
                             @Override
                             public void run()
                             {
                                 Logger.log(LOG_TAG, "Failed to load interstitial ad: ad unitId = " + strAdUnitId + ", error = " + strErrMessage);
                                 NativeOnGoogleAdMobInterstitialFailedToLoad(strAdUnitId);
                             }
                         });
                     }

                     @Override
                     public void onAdLoaded(a_2 interstitialAd)
                     {
                         // The map is updated before native code is told, so a showInterstitialAd
                         // made in response to the loaded callback finds the entry; a later load
                         // for the same id replaces it.
                         BannerInfo bannerInfo = new BannerInfo(interstitialAd);
                         m_interstitialMap.put(strAdUnitId, bannerInfo);
                         final String strAdapterClassName = interstitialAd.a().a();
                         MainActivity.getInstance().getGLESView().queueEvent(new Runnable() {
                             @Override
                             public void run()
                             {
                                 Logger.log(LOG_TAG, "Interstitial ad loaded: ad unitId = " + strAdUnitId + ", adapter = " + strAdapterClassName);
                                 NativeOnGoogleAdMobInterstitialLoaded(strAdUnitId);
                             }
                         });
                     }
                 });
    }
    
    public void destroyInterstitialAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {     
                destroyInterstitialAdInternal(strAdUnitId);
            }
        });
    }
    
    /**
     * Only drops the map entry; after this, showInterstitialAd for the id does nothing until
     * another load succeeds.
     */
    public void destroyInterstitialAdInternal(final String strAdUnitId)
    {
        BannerInfo interstitialInfo = m_interstitialMap.get(strAdUnitId);
        if (interstitialInfo != null)
        {
            Logger.log(LOG_TAG, "Destroying interstitial ad for ad unitId " + strAdUnitId);
            m_interstitialMap.remove(strAdUnitId);
        }
    }
    
    /**
     * Shows the stored interstitial on the UI thread with the activity; an id that is not loaded
     * or already destroyed is ignored, and the entry stays in the map after showing.
     */
    public void showInterstitialAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                BannerInfo interstitialInfo = m_interstitialMap.get(strAdUnitId);

                if (interstitialInfo != null)
                {
                    Logger.log(LOG_TAG, "Showing interstitial ad for ad unitId " + strAdUnitId);
                    a_2 interstitialAd = (a_2) interstitialInfo.view;
                    interstitialAd.e(MainActivity.getInstance());
                }
            }
        });
    }
    
    /**
     * Destroy and create run in one UI runnable, so the old entry is gone before the new load
     * starts; between this call and the next load callback, the id has nothing to show.
     */
    public void refreshInterstitialAd(final String strAdUnitId)
    {
        MainActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                destroyInterstitialAdInternal(strAdUnitId);
                createInterstitialAdInternal(strAdUnitId);
            }
        });
    }
    
    /**
     * Both maps become null, so the banner and interstitial methods must not be called after this,
     * and no runnable they queued may still be pending.
     */
    public void terminate()
    {
        m_bannerMap = null;
        m_interstitialMap = null;
    }
    
    /**
     * Queued on the GLES view once per successful load, and its partner below once per failed
     * load, each with the ad unit id given to createInterstitialAd or refreshInterstitialAd.
     */
    public native void NativeOnGoogleAdMobInterstitialLoaded(String strAdUnitId);
    
    public native void NativeOnGoogleAdMobInterstitialFailedToLoad(String strAdUnitId);
}
