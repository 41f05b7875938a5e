/*
 * Drives a ThemedSidecarWindow through a fade-in and a fade-out and checks its visibility, hide2
 * and displayability at each stage. The placement is a dynamic proxy that returns fixed values, so
 * no real anchor layout takes part. onEdt performs every read on the event thread. awaitSettled
 * polls until the fade has reached the wanted end state. The second test overrides isCustomHide to
 * return true and then expects the window to be disposed once its fade-out ends, rather than kept.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import javax.swing.*;
import org.junit.jupiter.api.*;

import feature.sidecar.ThemedSidecarWindow;

/**
 * Sidecars fade in and out: the window shows as its fade-in starts and counts as settled only once
 * the fade ends; a fade-out ends hidden, and a sidecar that goes away on hide is disposed then.
 */
class FadeSidecarAnimatorTest {
    /**
     * The owner frame is never shown; it only serves as the sidecar's owner.
     */
    private final JFrame frame = new JFrame();
    @AfterEach void close() throws Exception { SwingUtilities.invokeAndWait(frame::dispose); }

    /**
     * Answers each SidecarPlacement call by method name or return type. getDisplayMode gives
     * OPAQUE_WINDOW, boolean gives false, int gives 0, Point gives the origin, and both Dimension
     * and Rectangle give 300 by 200 at the origin. Any other call gives null. The Object methods
     * go through the same handler, so equals yields false and hashCode yields 0.
     */
    private static SidecarPlacement placement() {
        return (SidecarPlacement) Proxy.newProxyInstance(SidecarPlacement.class.getClassLoader(), new Class<?>[] {SidecarPlacement.class}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            return m.getName().equals("getDisplayMode") ? SidecarDisplayMode.OPAQUE_WINDOW : r == boolean.class ? false : r == int.class ? 0
                    : r == Point.class ? new Point() : r == Dimension.class ? new Dimension(300, 200) : r == Rectangle.class ? new Rectangle(300, 200) : null;
        });
    }

    /**
     * Unlike the similar helpers in the other tests, this one stores an exception from the
     * callable and rethrows it unchanged on the calling thread.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] out = new Object[1];
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { out[0] = c.call(); } catch (Exception e) { err[0] = e; }
        });
        if (err[0] != null) throw err[0];
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** Waits for the fade to settle (the regular fade takes 8 steps of 50 ms). */
    private static void awaitSettled(SidecarDialog sidecar, boolean visible) throws Exception {
        // The wait is capped at 5 s. A timeout does not fail anything by itself, because callers
        // assert the state afterwards.
        long end = System.currentTimeMillis() + 5000;
        // When waiting for shown, this needs the window visible and hide2 true. When waiting for
        // hidden, it needs only isVisible to be false.
        while (System.currentTimeMillis() < end && !onEdt(() -> sidecar.isVisible() == visible && (!visible || sidecar.hide2())
                && (visible || !sidecar.isVisible()))) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
    }

    @Test
    void aSidecarShowsAsItsFadeInStartsAndIsSettledWhenItEnds() throws Exception {
        ThemedSidecarWindow sidecar = onEdt(() -> new ThemedSidecarWindow(frame, placement()));
        // The size is taken before showing, to compare with the size once the fade-in has settled.
        Dimension size = onEdt(sidecar::getSize);
        // read in the same event as the request, so no fade step can run in between
        assertEquals(java.util.List.of(true, false), onEdt(() -> {
            sidecar.setVisible(true);
            return java.util.List.of(sidecar.isVisible(), sidecar.hide2());
        }), "shown at the start of the fade, not settled while fading");
        awaitSettled(sidecar, true);
        assertTrue(onEdt(() -> sidecar.isVisible() && sidecar.hide2()));
        assertEquals(size, onEdt(sidecar::getSize), "full size again after the 1x1 start");

        // The read happens in the same task as the hide request, so the fade-out has not yet had a
        // step to run.
        assertEquals(true, onEdt(() -> { sidecar.setVisible(false); return sidecar.isVisible(); }), "still shown while fading out");
        awaitSettled(sidecar, false);
        assertFalse(onEdt(sidecar::isVisible));
        // With the default isCustomHide, the window stays displayable after fading out, so it can
        // be shown again.
        assertTrue(onEdt(sidecar::isDisplayable), "an ordinary sidecar is kept for next time");
    }

    @Test
    void aSidecarThatGoesAwayOnHideIsDisposedWhenItsFadeOutEnds() throws Exception {
        // The anonymous subclass changes only isCustomHide, which is what selects disposal at the
        // end of the fade-out.
        ThemedSidecarWindow sidecar = onEdt(() -> new ThemedSidecarWindow(frame, placement()) {
            @Override protected boolean isCustomHide() { return true; }
        });
        onEdt(() -> { sidecar.setVisible(true); return null; });
        awaitSettled(sidecar, true);
        // Checked in the same task as the hide request, before any fade step can dispose the
        // window.
        assertEquals(true, onEdt(() -> { sidecar.setVisible(false); return sidecar.isDisplayable(); }), "not before the fade ends");
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until the window is no longer displayable; the assertFalse below
        // fails if it never gets there.
        while (onEdt(sidecar::isDisplayable) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(onEdt(sidecar::isDisplayable));
        assertFalse(onEdt(sidecar::isVisible));
    }
}
