/*
 * Builds the activity's screen: a libGDX game view and a banner ad share one RelativeLayout, and
 * the ad sits along the bottom edge above the game. Window flags, analytics and the ad request are
 * all set up inside onCreate before the layout becomes the content view.
 */
package watchout.renlevio.com.watchout;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.renlevio.co.WatchOutGame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AndroidLauncher extends AndroidApplication {
    /**
     * Static, so the analytics objects are reachable without the activity instance; they stay null
     * until onCreate runs and are reassigned on each onCreate.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;



    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        RelativeLayout layout = new RelativeLayout(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins in LayoutParams are in pixels, so this leaves 100 pixels below the game view.
        params.bottomMargin = 100;

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.hideStatusBar = true;
        config.useAccelerometer = true;
        // Android requires window features to be requested before content is set, which happens
        // only at the end with setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initializeForView returns the game's view rather than making it the content, which lets
        // it share the layout with the ad.
        View gameView = initializeForView(new WatchOutGame(), config);
        layout.addView(gameView, params);

        // Setup Google Analytics
        analytics = GoogleAnalytics.getInstance(this);
        // Analytics will dispatch in 30 minutes
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Build Ad
        AdRequest adRequest = new AdRequest.Builder().build();

        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        adView.loadAd(adRequest);

        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Pinning to both left and right stretches the ad across the parent's width despite
        // WRAP_CONTENT.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Added after the game view, so the ad is drawn on top of it.
        layout.addView(adView, adParams);

        setContentView(layout);
    }
}
