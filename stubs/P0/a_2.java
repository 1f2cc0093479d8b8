// Stand-in for the ads SDK's InterstitialAd: loads by the banner's rule (an empty ad unit id fails)
// and shows a plain full-screen placeholder with the word "Ad", which a tap closes.
package P0;

import C0.g_2;
import C0.m_2;
import C0.w_2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class a_2 {
    private static final String LOG_TAG = "AdsStandIn";

    private final String m_adUnitId;

    private a_2(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    /** load */
    public static void b(Context context, String adUnitId, g_2 request, b_2 callback) {
        Log.i(LOG_TAG, "Interstitial " + adUnitId + " loads " + request);
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onAdFailedToLoad(new m_2(1, "The ad unit id is empty."));
        } else {
            callback.onAdLoaded(new a_2(adUnitId));
        }
    }

    /** getResponseInfo */
    public w_2 a() { return new w_2(); }

    /** show */
    public void e(Activity activity) {
        Log.i(LOG_TAG, "Interstitial " + m_adUnitId + " shown");
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 204, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
