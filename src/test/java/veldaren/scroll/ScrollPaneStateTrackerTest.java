/*
 * Checks that ScrollPaneStateTracker freezes the bars of every JScrollPane inside a container,
 * nested ones included: trackAll sets each bar's policy to ALWAYS or NEVER by whether it is
 * visible, and untrackAll puts the saved policies back. A per-pane count, read by the static
 * getTrackCount, lets two trackers overlap so that policies are restored only when the last one
 * lets go.
 */
package veldaren.scroll;

import static javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;
import static javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
import static javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;
import static javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
import static javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
import static javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

/** While a sidecar slides, the scroll bars of every scroll pane in the window stay as shown; afterwards their policies come back. */
class ScrollPaneStateTrackerTest {

    /**
     * The window holds pane directly and inner one panel deeper, so tracking must search
     * descendants.
     */
    private final JPanel window = new JPanel();
    private final JScrollPane pane = new JScrollPane();
    private final JScrollPane inner = new JScrollPane(VERTICAL_SCROLLBAR_NEVER, HORIZONTAL_SCROLLBAR_ALWAYS);

    /**
     * Bar visibility is set by hand since nothing is laid out; these are the states trackAll
     * freezes: pane with vertical shown and horizontal hidden, inner with vertical shown.
     */
    ScrollPaneStateTrackerTest() {
        JPanel nested = new JPanel();
        nested.add(inner);
        window.add(pane);
        window.add(nested);
        pane.getVerticalScrollBar().setVisible(true);
        pane.getHorizontalScrollBar().setVisible(false);
        inner.getVerticalScrollBar().setVisible(true);
    }

    private static void assertPolicies(int vertical, int horizontal, JScrollPane p) {
        assertEquals(vertical, p.getVerticalScrollBarPolicy());
        assertEquals(horizontal, p.getHorizontalScrollBarPolicy());
    }

    @Test
    void everyBarIsPinnedToItsVisibilityUntilReleased() {
        ScrollPaneStateTracker tracker = new ScrollPaneStateTracker(window);
        tracker.trackAll();
        assertPolicies(VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_NEVER, pane);
        // inner's vertical bar is visible despite its NEVER policy, so it is pinned to ALWAYS; its
        // horizontal bar keeps ALWAYS.
        assertPolicies(VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_ALWAYS, inner); // nested panes too
        tracker.untrackAll();
        assertPolicies(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED, pane);
        assertPolicies(VERTICAL_SCROLLBAR_NEVER, HORIZONTAL_SCROLLBAR_ALWAYS, inner);
        tracker.untrackAll(); // a second release changes nothing
        // After the balanced release and the extra one, the pane's count reads 0.
        assertEquals(0, ScrollPaneStateTracker.getTrackCount(pane));
    }

    @Test
    void overlappingTrackersRestoreOnlyWhenTheLastLetsGo() {
        ScrollPaneStateTracker first = new ScrollPaneStateTracker(window);
        ScrollPaneStateTracker second = new ScrollPaneStateTracker(window);
        first.trackAll();
        // Showing the horizontal bar while frozen must not replace the saved AS_NEEDED policy; the
        // second tracker only adds to the count.
        pane.getHorizontalScrollBar().setVisible(true);
        second.trackAll(); // the frozen policies are not saved again
        first.untrackAll();
        // The first tracker has let go but the second still holds, so the frozen policies stay.
        assertPolicies(VERTICAL_SCROLLBAR_ALWAYS, HORIZONTAL_SCROLLBAR_NEVER, pane);
        second.untrackAll();
        assertPolicies(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED, pane);
    }
}
