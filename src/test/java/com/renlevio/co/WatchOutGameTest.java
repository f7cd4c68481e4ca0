/*
 * Robolectric tests that drive the launched game through a Device and check what the game does by
 * reading its public fields: the start screen countdown, lane changes, scoring, a crash, a
 * restart, the day and night colours, and car respawning. A Device supplies surface creation,
 * frames spaced at least 10 ms apart, and taps. Each test that needs known traffic seeds
 * MathUtils.random before it builds its Device, so the cars start in the same places on every run.
 * Clear colours are read back from ShadowGLES20, which keeps the colour of the last glClearColor
 * call.
 */
package com.renlevio.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import gldevice.ShadowGLES20;
import watchout.renlevio.com.watchout.AndroidLauncher;

@RunWith(RobolectricTestRunner.class)
public class WatchOutGameTest {
    /**
     * Tap heights on the 800-pixel surface, with y counted down from the top as MotionEvent counts
     * it: 100 is in the upper half, 700 in the lower half, and MIDDLE is 400.
     */
    private static final float UPPER_HALF = 100;
    private static final float LOWER_HALF = 700;
    private static final float MIDDLE = Device.HEIGHT / 2f;
    /** All three cars start in the lower lane, so the middle and upper lanes are clear at first. */
    private static final long CLEAR_START = 17;
    /** A car starts in the middle lane, in front of the player's car. */
    private static final long CAR_AHEAD = 2;

    @Test
    public void launchLaysOutGameWithBannerAndStartsIt() {
        // Building the Device runs the activity's setup, so the layout and window flags are
        // checked before any GL surface exists.
        Device device = new Device();
        ViewGroup content = device.activity.findViewById(android.R.id.content);
        // The content view's first child is a RelativeLayout holding the game's GL view first and
        // the ad banner second.
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertEquals(device.graphics.getView(), layout.getChildAt(0));
        AdView ad = (AdView) layout.getChildAt(1);
        int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
        // A rule is set when its entry in getRules is non-zero; these three pin the banner to the
        // bottom and stretch it across the full width.
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0
                && rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
        int flags = device.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0 && (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(AndroidLauncher.tracker);

        // After one frame the start screen is up and launchTimer has already dropped below 150.
        device.surface().frame();
        assertTrue(device.game.startGame && device.game.launchTimer < 150);
    }

    @Test
    public void startScreenCountsDownOnePerFrameAndIgnoresEarlyTouch() {
        Device device = new Device().surface();
        device.frame();
        int launchTimer = device.game.launchTimer;
        // A condition that never holds makes framesUntil run exactly its cap of frames, so 10
        // frames must lower launchTimer by exactly 10.
        device.framesUntil(10, () -> false);
        assertEquals(launchTimer - 10, device.game.launchTimer);
        device.tap(MIDDLE);
        assertTrue(device.game.startGame);

        // Once the countdown reaches 0, one more frame shows the launch screen, and only a tap
        // after that clears startGame, the same order Device.started follows.
        assertTrue(device.framesUntil(200, () -> device.game.launchTimer <= 0));
        device.frame();
        assertTrue(device.game.startGame);
        device.tap(MIDDLE);
        assertFalse(device.game.startGame);
    }

    @Test
    public void tapMovesPlayerOneLaneUpOrDownButNeverOffTheRoad() {
        MathUtils.random.setSeed(CLEAR_START);
        Device device = new Device().surface().started();
        PlayerCar player = device.game.playerCar;
        // The player's car starts in the middle lane; lanes are 90 pixels apart, as the car test's
        // lane heights 30, 120 and 210 show.
        float middleLane = player.rect.y;

        device.tap(UPPER_HALF);
        // readyForTap comes back once the move ends, so the new height is checked only after the
        // car has settled in its lane.
        assertTrue(device.framesUntil(100, () -> player.readyForTap));
        assertEquals(middleLane + 90, player.rect.y, 0.5f);
        assertEquals(player.rect.y + 17, player.colliderBox.y, 1);

        // From the top lane a further upward tap leaves the car where it is for the next 5 frames.
        device.tap(UPPER_HALF);
        device.framesUntil(5, () -> false);
        assertEquals(middleLane + 90, player.rect.y, 0.5f);

        device.tap(LOWER_HALF);
        assertTrue(device.framesUntil(100, () -> player.readyForTap));
        assertEquals(middleLane, player.rect.y, 0.5f);
        assertFalse(player.gameOverState);
    }

    @Test
    public void passingCarScoresVibratesAndSavesTheBest() {
        MathUtils.random.setSeed(CLEAR_START);
        Device device = new Device().surface().started();
        assertTrue(device.framesUntil(1000, () -> device.game.score > 0));
        assertFalse(device.game.playerCar.gameOverState);
        Vibrator vibrator = (Vibrator) device.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Passing a car makes the device vibrate for 65 ms.
        assertEquals(65, shadowOf(vibrator).getMilliseconds());
        int score = device.game.score;
        assertEquals(score, device.activity.getSharedPreferences("My Preferences", 0).getInt("score", 0));

        // A new launch reads the saved best score when its surface comes up.
        assertEquals(score, new Device().surface().game.highScore);
    }

    @Test
    public void crashSlidesPlayerOffAndEndsTheRoundWithoutFurtherScore() {
        MathUtils.random.setSeed(CAR_AHEAD);
        Device device = new Device().surface().started();
        assertTrue(device.framesUntil(1000, () -> device.game.playerCar.gameOverState));
        assertTrue(device.framesUntil(100, () -> device.game.gameOverScreen));
        // The crashed car has slid past the left edge (x below 0) and is turned.
        assertTrue(device.game.playerCar.rect.x < 0 && device.game.playerCar.rotation > 0);

        // 300 frames of at least 10 ms take each car over 900 pixels: every one passes the edge.
        int score = device.game.score;
        device.framesUntil(300, () -> false);
        assertEquals(score, device.game.score);
        assertTrue(device.game.gameOverScreen);
    }

    @Test
    public void touchOnGameOverScreenStartsANewRoundOnceItsTimerRunsOut() {
        MathUtils.random.setSeed(CLEAR_START);
        Device device = new Device().surface().started();
        assertTrue(device.framesUntil(2000, () -> device.game.gameOverScreen));
        PlayerCar crashed = device.game.playerCar;
        int best = device.game.highScore;
        assertTrue(best > 0);
        // A restart must leave the number of managed textures unchanged.
        int textures = Texture.getNumManagedTextures();

        device.tap(MIDDLE);
        assertEquals(textures, Texture.getNumManagedTextures());
        assertFalse(device.game.gameOverScreen);
        assertNotSame(crashed, device.game.playerCar);
        assertEquals(0, device.game.score);
        assertEquals(best, device.game.highScore);
        // The new round skips the start screen.
        assertFalse(device.game.startGame);

        assertTrue(device.framesUntil(2000, () -> device.game.gameOverScreen));
        // In the second round the tap right after the crash is ignored; a tap only restarts once
        // timer has run down to 0, which takes at most 30 frames.
        device.tap(MIDDLE);
        assertTrue(device.game.gameOverScreen);
        assertTrue(device.framesUntil(30, () -> device.game.timer <= 0));
        device.tap(MIDDLE);
        assertFalse(device.game.gameOverScreen);
    }

    @Test
    public void nightDrawsLightsAndClearColourFollowsDayNightAndGameOver() {
        // night is static, so setting it before the Device is built makes the first frames draw at
        // night.
        WatchOutGame.night = 1;
        MathUtils.random.setSeed(CAR_AHEAD);
        Device device = new Device().surface();
        device.frame();
        // At night the start screen still clears to the day colour; only the round itself switches
        // to the night colour.
        assertClearColour(29, 238, 2);
        device.started().frame();
        assertClearColour(68, 119, 116);
        int nightCalls = device.game.batch.renderCalls;

        WatchOutGame.night = 0;
        device.frame();
        assertClearColour(29, 238, 2);
        // By day the player's car and the three others draw without their lights.
        assertEquals(nightCalls - 4, device.game.batch.renderCalls);

        assertTrue(device.framesUntil(1000, () -> device.game.gameOverScreen));
        // One more frame after gameOverScreen turns on, so that the game over clear colour has
        // been drawn.
        device.frame();
        assertClearColour(13, 105, 1);
        WatchOutGame.night = 1;
        device.frame();
        assertClearColour(20, 52, 51);
    }

    /**
     * Converts 0 to 255 channel values to the floats GL takes, with alpha 1; for example 238
     * becomes 238/255, about 0.933, checked within 1e-6.
     */
    private static void assertClearColour(int red, int green, int blue) {
        assertArrayEquals(new float[]{red / 255f, green / 255f, blue / 255f, 1}, ShadowGLES20.clearColor, 1e-6f);
    }

    @Test
    public void carsRespawnInThePlayersLanesPastTheRightEdgeAndOverlappingCarsAreSetApart() throws ReflectiveOperationException {
        MathUtils.random.setSeed(CLEAR_START);
        Device device = new Device().surface().started();
        Car car = new Car(2);
        for (int i = 0; i < 50; i++) {
            car.resetPosition();
            // Each of 50 respawns puts the car between x 360 and 680, against a screen 480 wide.
            assertTrue(car.pos.x >= 360 && car.pos.x <= 680);
            // Respawns fall only in the three player lanes, 90 pixels apart.
            assertTrue(Arrays.asList(30f, 120f, 210f).contains(car.pos.y));
        }
        Car behind = new Car(3);
        // In the same lane, a car 30 pixels away counts as colliding, while a car 41 pixels away
        // is left where it is and not flagged.
        behind.pos.setPosition(car.pos.x + 30, car.pos.y);
        behind.collide(car);
        assertEquals(car.pos.x, behind.pos.x, 0);
        assertTrue(behind.colliding);

        Car apart = new Car(4);
        apart.pos.setPosition(car.pos.x + 41, car.pos.y);
        apart.collide(car);
        assertEquals(car.pos.x + 41, apart.pos.x, 0);
        assertFalse(apart.colliding);

        // The game keeps its cars in a private field, so the test reads it by reflection.
        Field field = WatchOutGame.class.getDeclaredField("cars");
        field.setAccessible(true);
        Array<?> cars = (Array<?>) field.get(device.game);
        Rectangle first = ((Car) cars.get(0)).pos;
        Car third = (Car) cars.get(2);
        // An overlap placed by hand in the running game is flagged and pulled apart within one
        // frame.
        third.pos.setPosition(first.x + 30, first.y);
        device.frame();
        assertTrue(third.colliding);
        assertFalse(third.pos.overlaps(first));
    }
}
