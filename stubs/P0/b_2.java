// Stand-in for the ads SDK's InterstitialAdLoadCallback.
package P0;

import C0.m_2;

public abstract class b_2 {
    public void onAdLoaded(a_2 interstitialAd) {}
    public void onAdFailedToLoad(m_2 adError) {}
}
