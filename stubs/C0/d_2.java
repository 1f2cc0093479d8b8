// Stand-in for the ads SDK's AdListener: the ad view calls these on load, failure, open and close.
package C0;

public abstract class d_2 {
    public void onAdClosed() {}
    public void onAdFailedToLoad(m_2 adError) {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
}
