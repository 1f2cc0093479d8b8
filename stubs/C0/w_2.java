// Stand-in for the ads SDK's ResponseInfo: names the adapter that served the ad (the stand-in's own).
package C0;

public class w_2 {
    public static final String ADAPTER_CLASS_NAME = "com.google.android.gms.ads.MobileAds";

    /** getMediationAdapterClassName */
    public String a() { return ADAPTER_CLASS_NAME; }
}
