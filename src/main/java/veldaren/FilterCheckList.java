/*
 * Extends the check list with a filter predicate, moving the items that pass it to the top. After
 * the normal paint, a white bracket is drawn in the right-hand 30 pixels beside the rows that
 * pass, with a horizontal marker at its midpoint. When the marker's vertical position changes,
 * each registered listener gets that position in the parent's coordinates.
 */
package veldaren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JCheckBox;

import jutils.NumberUtils;

public class FilterCheckList extends CheckList {

    private static final int STRIPE_WIDTH = 1;
    private static final int MARKER_WIDTH = 10;
    private static final int SCROLL_AREA_WIDTH = 30;

    private final Predicate<Object> filter;
    /**
     * Starts at Integer.MAX_VALUE, so the first painted marker differs from it and is reported.
     */
    private int lastMarkerY = Integer.MAX_VALUE;
    private List<Consumer<Integer>> listeners = new ArrayList<>();

    public FilterCheckList(Object[] values, Predicate<Object> filter) {
        // filterItems is static because it runs before this.filter is assigned; createRenderer
        // also runs inside this super call.
        super( filterItems( values, filter), true, true);
        this.filter = filter;
    }

    /**
     * A stable partition; for example, [a, B, c, D] with a capital-letter predicate becomes [B, D,
     * a, c]. The predicate runs twice per value.
     */
    private static Object[] filterItems( Object[] values, Predicate<Object> filter) {
        List<Object> all = new ArrayList();
        Arrays.stream(values).filter(filter).forEach(all::add);
        Arrays.stream(values).filter(o -> !filter.test(o)).forEach(all::add);
        return all.toArray();
    }

    @Override
    public void paint( Graphics g) {
        super.paint(g);

        Rectangle bounds = getSelectionBounds();
        if( bounds != null) {
            // x is width minus 30; the bracket takes the first 20 pixels of that strip and the
            // marker the last 10.
            int x = getWidth() - SCROLL_AREA_WIDTH;
            int y = bounds.y;
            int y1 = y + bounds.height;
            Color originalColor = g.getColor();

            g.setColor(Color.WHITE);

            // top
            g.fillRect(x, y, SCROLL_AREA_WIDTH - MARKER_WIDTH, STRIPE_WIDTH);
            // right
            g.fillRect(x + SCROLL_AREA_WIDTH - MARKER_WIDTH - STRIPE_WIDTH, y + STRIPE_WIDTH, STRIPE_WIDTH, y1 - y - STRIPE_WIDTH * 2);
            // bottom
            g.fillRect(x, y1 - STRIPE_WIDTH, SCROLL_AREA_WIDTH - MARKER_WIDTH, STRIPE_WIDTH);
            // middle
            int key = y;
            // Midpoint of the bracket; for example, y 40 and height 60 give y1 100 and middleY 70.
            int middleY = key + (y1 - key) / 2 + 0;
            g.fillRect( x + SCROLL_AREA_WIDTH - MARKER_WIDTH, middleY, MARKER_WIDTH, STRIPE_WIDTH);

            // restore
            g.setColor(originalColor);

            // paint runs often, so listeners hear only when the marker actually moves.
            if( lastMarkerY == middleY)
                return;

            lastMarkerY = middleY;
            // Adding getY turns the list-relative y into the parent's coordinate space.
            notifyListeners(lastMarkerY + getY());
        }
    }

    private Rectangle getSelectionBounds() {
        // Both start at Integer.MAX_VALUE; the first matching row sets start and every match moves
        // end, so the bounds span the first through last matching rows.
        int startIndex = Integer.MAX_VALUE;
        int endIndex = Integer.MAX_VALUE;
        for( int i = 0; i < getModel().getSize(); i++) {
            Object value = getModel().getElementAt(i);
            if( filter.test(value)) {
                if( !NumberUtils.isValid(startIndex)) {
                    startIndex = i;
                }
                endIndex = i;
            }
        }
        // Returns null when NumberUtils.isValid rejects either index, and paint then draws
        // nothing.
        return NumberUtils.isValid(startIndex) && NumberUtils.isValid(endIndex)
                ? getCellBounds(startIndex, endIndex)
                : null;
    }

    @Override protected JCheckBox createRenderer() {
        return new FilterCheckBoxRenderer(this);
    }

    /**
     * Adds a listener
     */
    public void addListener(Consumer<Integer> listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener
     */
    public void removeListener(Consumer<Integer> listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(int markerY) {
        // Listeners are called in the order they were added.
        listeners.forEach(l -> fireListener(markerY, l));
    }

    private static void fireListener(int markerY, Consumer<Integer> listenerConsumer) {
        listenerConsumer.accept(markerY);
    }
}
