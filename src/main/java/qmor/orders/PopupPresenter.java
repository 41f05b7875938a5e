/*
 * Both directions first stop any running fade, so only one timer changes the window's opacity at a
 * time, and both finish through ConnectorPopup.onPresented. A fade takes six ticks of 25 ms, about
 * 150 ms, and moves the opacity in equal steps between its two ends.
 */
package qmor.orders;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.Timer;

/**
 * Shows and hides a connector popup: it fades in and out where the screen can show translucent
 * windows, and appears or goes at once elsewhere. When it is over, the action the popup waits for
 * runs.
 */
class PopupPresenter {
    private static final int STEPS = 6;
    private static final int STEP_MS = 25;

    private final Window window;
    private final ConnectorPopup popup;
    private Timer timer;

    PopupPresenter(Window window, ConnectorPopup popup) {
        this.window = window;
        this.popup = popup;
    }

    void animateIn() {
        stop();
        boolean fade = canFade();
        if (fade) {
            // Opacity is set to zero before the popup is shown, so it does not flash at full
            // opacity.
            window.setOpacity(0f);
        }
        popup.setVisible(true);
        if (!fade) {
            ConnectorPopup.onPresented(popup);
            return;
        }
        run(0f, 1f, () -> ConnectorPopup.onPresented(popup));
    }

    void animateOut() {
        stop();
        // A window that is not on screen has nothing to fade out, so it is hidden at once.
        if (!canFade() || !window.isShowing()) {
            popup.setVisible(false);
            ConnectorPopup.onPresented(popup);
            return;
        }
        run(window.getOpacity(), 0f, () -> {
            popup.setVisible(false);
            ConnectorPopup.onPresented(popup);
        });
    }

    private void run(final float from, final float to, final Runnable done) {
        // A one-element array lets the timer's lambda count its ticks.
        final int[] step = new int[1];
        timer = new Timer(STEP_MS, e -> {
            step[0]++;
            // Fading in from 0, tick 3 gives 0 + 1 * 3 / 6 = 0.5; the clamp holds float rounding
            // inside [0, 1].
            float opacity = from + (to - from) * step[0] / STEPS;
            window.setOpacity(Math.max(0f, Math.min(1f, opacity)));
            if (step[0] >= STEPS) {
                stop();
                done.run();
            }
        });
        timer.start();
    }

    private void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /** Fading needs translucent windows on an undecorated popup. */
    private boolean canFade() {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        // Uses the screen the window is on, or the default screen while the window has no
        // configuration yet.
        GraphicsDevice device = window.getGraphicsConfiguration() != null ? window.getGraphicsConfiguration().getDevice()
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
    }
}
