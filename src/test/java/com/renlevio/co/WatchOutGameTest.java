package com.renlevio.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watchout.renlevio.com.watchout.AndroidLauncher;

@RunWith(RobolectricTestRunner.class)
public class WatchOutGameTest {

    @Test
    public void launchLaysOutGameWithBannerAndStartsIt() {
        Device device = new Device();
        ViewGroup content = device.activity.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertEquals(device.graphics.getView(), layout.getChildAt(0));
        AdView ad = (AdView) layout.getChildAt(1);
        int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0
                && rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
        assertTrue((device.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(AndroidLauncher.tracker);

        device.surface().framesUntil(5, () -> false);
        assertTrue(device.game.startGame);
        assertTrue(device.game.launchTimer < 150);
    }
}
