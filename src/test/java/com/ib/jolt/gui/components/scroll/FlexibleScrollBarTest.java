/*
 * Drives a flexible scroll bar with mouse events sent straight to it, then reads back its bounded
 * range model and what two recording listeners heard. JUnit makes a new instance for each test
 * method, so each test starts from a fresh bar and model. Pressing on a thumb edge and dragging is
 * expected to resize the extent. A track click either centres the thumb or, with flexibility off,
 * pages by one thumb width. The arrow wrapper steps the value while its button is held.
 */
package com.ib.jolt.gui.components.scroll;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.swing.*;

import org.junit.jupiter.api.Test;

/** The flexible scroll bar: drags and clicks move or resize the thumb and the model, held arrows step it, and its listeners hear of it. */
class FlexibleScrollBarTest {
    // value 250, extent 400 of 1000 on a 104 pixel track: the thumb spans 27..67
    private final DefaultBoundedRangeModel model = new DefaultBoundedRangeModel(250, 400, 0, 1000);
    private final FlexibleScrollBar bar = new FlexibleScrollBar(false, model);
    /**
     * Two recorders on one bar check that every listener is notified, not only the first.
     */
    private final List<String> heard = new ArrayList<>(), heard2 = new ArrayList<>();

    { bar.setBounds(0, 0, 104, 10); bar.addListener(recorder(heard)); bar.addListener(recorder(heard2)); }

    /**
     * Turns each callback into a short string, such as "value true" for an adjusting value change
     * or "RIGHT INCREASE" for a thumb and resize kind, so a whole sequence compares in one
     * assertEquals.
     */
    private static FlexibleScrollBar.Listener recorder(List<String> into) {
        return new FlexibleScrollBar.Listener() {
            @Override public void onValueChanged(boolean adjusting) { into.add("value " + adjusting); }
            @Override public void onSliderResized(FlexibleScrollBar.Thumb src, FlexibleScrollBar.Resize r) { into.add(src + " " + r); }
            @Override public void onSliderMoved() { into.add("moved"); }
        };
    }

    /**
     * Sends a left-button event at x with y 1 directly to the component, with click count 1 and no
     * modifiers.
     */
    private static void mouse(Component c, int id, int x) {
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void draggingTheRightThumbWidensTheExtentAndEndsWithAResize() {
        // 67 is the right end of the thumb, so this press grabs its right edge; clearing heard
        // afterwards leaves only the drag and release to compare.
        mouse(bar, MouseEvent.MOUSE_PRESSED, 67);
        heard.clear();
        // Dragging 20 pixels right is expected to raise the extent from 400 to 600 while the value
        // stays 250, with the model adjusting until release.
        mouse(bar, MouseEvent.MOUSE_DRAGGED, 87);
        assertEquals(250, model.getValue());
        assertEquals(600, model.getExtent());
        assertTrue(model.getValueIsAdjusting());
        mouse(bar, MouseEvent.MOUSE_RELEASED, 87);
        assertFalse(model.getValueIsAdjusting());
        assertEquals(List.of("value true", "RIGHT INCREASE"), heard);
        // heard2 still holds the press's event that clear() removed from heard, hence one entry
        // more.
        assertEquals(heard.size() + 1, heard2.size(), "every listener is told");
    }

    @Test
    void aTrackClickCentresTheThumbOrPagesItWhenTheBarIsNotFlexible() {
        // x 90 lies on the track right of the thumb; centring there would push the thumb past the
        // end, so the value is held at 600, the largest that still fits an extent of 400 in 1000.
        mouse(bar, MouseEvent.MOUSE_PRESSED, 90);
        mouse(bar, MouseEvent.MOUSE_RELEASED, 90);
        assertEquals(600, model.getValue(), "centred on 90, then held inside the track");
        assertEquals(400, model.getExtent());
        assertEquals(List.of("value true", "moved"), heard);

        // From 100 with paging instead of centring, a click right of the thumb moves one extent of
        // 400 on, to 500, and a press at x 5, left of it, moves back to 100.
        model.setValue(100);
        bar.setFlexible(false);
        mouse(bar, MouseEvent.MOUSE_PRESSED, 90);
        mouse(bar, MouseEvent.MOUSE_RELEASED, 90);
        assertEquals(500, model.getValue(), "one thumb width on");
        mouse(bar, MouseEvent.MOUSE_PRESSED, 5);
        assertEquals(100, model.getValue(), "one thumb width back");
    }

    @Test
    void aTrackPressDraggedAndReleasedEndsTheAdjusting() {
        // A drag that starts on the track, not on a thumb, is still expected to end the adjusting
        // state on release.
        mouse(bar, MouseEvent.MOUSE_PRESSED, 90);
        mouse(bar, MouseEvent.MOUSE_DRAGGED, 92);
        mouse(bar, MouseEvent.MOUSE_RELEASED, 92);
        assertFalse(model.getValueIsAdjusting());
    }

    @Test
    void heldArrowsStepByAFifthOfTheExtentAndDisableAtTheEnd() throws Exception {
        // At 80, one step of a fifth of the extent (400 / 5 = 80) reaches 0.
        model.setValue(80);
        FlexibleScrollBarWithArrows[] arrows = new FlexibleScrollBarWithArrows[1];
        // The arrow wrapper is built on the event dispatch thread, and the array carries it out of
        // the lambda.
        SwingUtilities.invokeAndWait(() -> arrows[0] = new FlexibleScrollBarWithArrows(bar, new PlainScrollBarIcons()));
        // The decrement arrow is taken as the west component of the wrapper's BorderLayout.
        Component decrement = ((BorderLayout) arrows[0].getLayout()).getLayoutComponent(BorderLayout.WEST);
        assertTrue(decrement.isEnabled());
        CountDownLatch atStart = new CountDownLatch(1);
        // The latch opens on the change that brings the value to 0, so the test waits for the held
        // arrow's steps instead of sleeping for a fixed time.
        model.addChangeListener(e -> { if (model.getValue() == 0) atStart.countDown(); });
        SwingUtilities.invokeAndWait(() -> mouse(decrement, MouseEvent.MOUSE_PRESSED, 1));
        assertTrue(atStart.await(5, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(() -> mouse(decrement, MouseEvent.MOUSE_RELEASED, 1));
        // At value 0 the decrement arrow is expected to be disabled and the model no longer
        // adjusting.
        assertFalse(decrement.isEnabled());
        assertFalse(model.getValueIsAdjusting());
        arrows[0].destroy();
    }
}
