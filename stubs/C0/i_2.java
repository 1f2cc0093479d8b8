// Stand-in for the ads SDK's banner AdView: a plain placeholder of the ad size with the word "Ad".
// No ad server is reached: a load fails when the ad unit id is empty and succeeds otherwise.
package C0;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class i_2 extends TextView {
    static final String LOG_TAG = "AdsStandIn";

    private String m_adUnitId;
    private h_2 m_adSize = h_2.i;
    private d_2 m_listener;
    private boolean m_loaded = false;
    private w_2 m_responseInfo;

    public i_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_loaded && m_listener != null) {
                    m_listener.onAdOpened();
                    m_listener.onAdClosed();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) { m_adUnitId = adUnitId; }
    public String getAdUnitId() { return m_adUnitId; }
    public void setAdSize(h_2 adSize) { m_adSize = adSize; }
    public void setAdListener(d_2 listener) { m_listener = listener; }
    /** The last load's response, kept after destroy; null when that load failed. */
    public w_2 getResponseInfo() { return m_responseInfo; }

    /** loadAd */
    public void b(g_2 request) {
        Log.i(LOG_TAG, "Banner " + m_adUnitId + " loads " + request);
        if (m_adUnitId == null || m_adUnitId.isEmpty()) {
            m_loaded = false;
            m_responseInfo = null;
            if (m_listener != null) m_listener.onAdFailedToLoad(new m_2(1, "The ad unit id is empty."));
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setWidth(m_adSize.width < 0 ? getResources().getDisplayMetrics().widthPixels : (int) (m_adSize.width * density));
        setHeight((int) (m_adSize.height * density));
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 204, 0));
        m_loaded = true;
        m_responseInfo = new w_2();
        if (m_listener != null) m_listener.onAdLoaded();
    }

    /** destroy */
    public void a() {
        Log.i(LOG_TAG, "Banner " + m_adUnitId + " destroyed");
        m_loaded = false;
    }

    /** pause */
    public void c() { Log.i(LOG_TAG, "Banner " + m_adUnitId + " paused"); }

    /** resume */
    public void d() { Log.i(LOG_TAG, "Banner " + m_adUnitId + " resumed"); }
}
