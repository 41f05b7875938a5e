package com.ib.chart.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The loading widget turns its dots while it is displayable and stops once it is not. */
class LoadingWidgetTest {

    private static int[] pixels(LoadingWidget w) throws Exception {
        int[][] out = new int[1][];
        SwingUtilities.invokeAndWait(() -> {
            BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
            w.paint(img.getGraphics());
            out[0] = img.getRGB(0, 0, 50, 50, null, 0, 50);
        });
        return out[0];
    }

    @Test
    void eachAnimatorEventStepsTheDotsAroundTheCircle() throws Exception {
        LoadingWidget w = new LoadingWidget();
        LoadingAnimator animator = new LoadingAnimator(w);
        // a long delay, so only the events sent here step the dots
        SwingUtilities.invokeAndWait(() -> LoadingAnimator.startAnimation(animator, 60_000));
        int[] first = pixels(w);
        SwingUtilities.invokeAndWait(() -> animator.actionPerformed(null));
        assertFalse(Arrays.equals(first, pixels(w)), "one step moves the dots");
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 1; i < 90; i++) {
                animator.actionPerformed(null);
            }
        });
        assertArrayEquals(first, pixels(w), "90 steps make a full turn");
        SwingUtilities.invokeAndWait(() -> LoadingAnimator.stopAnimation(animator));
    }

    @Test
    void animatesOnlyWhileDisplayable() throws Exception {
        LoadingWidget w = new LoadingWidget();
        JFrame[] frame = new JFrame[1];
        int[] before = pixels(w);
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame();
            frame[0].add(w);
            frame[0].pack();
        });
        boolean moved = false;
        for (int i = 0; i < 40 && !moved; i++) {
            Thread.sleep(25);
            moved = !Arrays.equals(before, pixels(w));
        }
        assertTrue(moved, "the timer steps the dots");
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        Thread.sleep(60);
        int[] stopped = pixels(w);
        Thread.sleep(200);
        assertArrayEquals(stopped, pixels(w), "no steps after the widget stops being displayable");
    }
}
