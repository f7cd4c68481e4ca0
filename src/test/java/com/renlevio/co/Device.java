package com.renlevio.co;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import watchout.renlevio.com.watchout.AndroidLauncher;

/**
 * Plays the device's part for a launched AndroidLauncher: its GL thread, through the renderer
 * callbacks of the game's AndroidGraphics on a 480x800 surface, and its touch screen.
 */
class Device {
    static final int WIDTH = 480;
    static final int HEIGHT = 800;
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) ->
                    method.getName().equals("glGetString") ? GLES20.glGetString((Integer) args[0]) : null);

    final AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    final AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
    final WatchOutGame game = (WatchOutGame) activity.getApplicationListener();

    /** The surface comes up, which creates the game. */
    Device surface() {
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        return this;
    }

    void frame() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(GL);
    }

    /** Runs frames until the condition holds, at most cap of them; tells whether it holds. */
    boolean framesUntil(int cap, BooleanSupplier condition) {
        for (int i = 0; i < cap && !condition.getAsBoolean(); i++) {
            frame();
        }
        return condition.getAsBoolean();
    }

    /** A finger down at height y, held for one frame, then lifted. */
    void tap(float y) {
        touch(MotionEvent.ACTION_DOWN, y);
        frame();
        touch(MotionEvent.ACTION_UP, y);
    }

    private void touch(int action, float y) {
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, WIDTH / 2f, y, 0));
    }

    /** Lets the start screen count down and show the launch screen, then taps it to start the round. */
    Device started() {
        framesUntil(400, () -> game.launchTimer <= 0);
        frame();
        tap(HEIGHT / 2f);
        return this;
    }
}
