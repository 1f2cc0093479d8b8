// Stand-in for the ads SDK's ResponseInfo: names the adapter that served the ad (the stand-in's own).
package C0;

public class w_2 {
    /** getMediationAdapterClassName */
    public String a() { return "com.google.android.gms.ads.MobileAds"; }
}
