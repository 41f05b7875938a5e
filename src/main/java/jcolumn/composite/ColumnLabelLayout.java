/*
 * LayoutManager singleton that places CompositeColumnLabel children in one row, left to right in
 * component order. Each child is sized to the container height minus the border's top and bottom
 * insets. Fixed-width labels take their minimum width plus padding, and flexible labels split the
 * remaining width equally. The manager keeps no per-container state and reads the children on
 * every layout pass, so one instance can serve any number of containers.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.border.Border;

/** Provides placement of composite column label. */
public class ColumnLabelLayout implements LayoutManager {

    /**
     * Stateless, so a single shared instance is enough. The private constructor prevents others.
     */
    public static final ColumnLabelLayout INSTANCE = new ColumnLabelLayout();
    /**
     * The same Dimension object is returned for preferred and minimum size for every container.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension( 100, 100);

    private ColumnLabelLayout() {
    }
    
    /** Fixed-width labels get their minimum width plus padding, the others share the remaining width. */
    @Override
    public void layoutContainer( Container container) {
        // Every child is cast, so a child that is not a CompositeColumnLabel raises
        // ClassCastException here.
        CompositeColumnLabel[] labels = toLabels( container.getComponents());

        int x = 0;
        // Uses the full container width. Left and right border insets are not subtracted, and x
        // starts at 0.
        int flexWidth = computeFlexWidth( container.getWidth(), labels);
        int containerHeight = container.getHeight();
        // Only vertical insets are honoured: height shrinks by top plus bottom, and labels are
        // placed at the top inset.
        int borderTop = 0;
        if ( container instanceof JComponent) {
            JComponent component = (JComponent) container;
            Border border = component.getBorder();
            if ( border != null) {
                Insets borderInsets = border.getBorderInsets( component);
                containerHeight -= ( borderInsets.top + borderInsets.bottom);
                borderTop = borderInsets.top;
            }
        }
        
        for ( int idx = 0; idx < labels.length; idx++) {
            CompositeColumnLabel label = labels[ idx];
            boolean noFlex = label.uiHint().isFixedWidth();
            // Example: width 300, two fixed labels of minimum 20 and padding 4 take 24 each.
            // sumFixedWidths returns 48+2=50, so a single flexible label gets 250 and the row ends
            // at x=298.
            int width = ( noFlex)
                ? label.getMinimumSize().width + labels[ idx].uiHint().getPadding() 
                : flexWidth;
            label.setSize( width, containerHeight);
            label.setLocation( x, borderTop);
            x += width;
        }
    }

    /**
     * No bookkeeping is needed because layoutContainer reads the container's current components
     * each time.
     */
    @Override
    public void addLayoutComponent( String name, Component component) {
    }

    @Override
    public void removeLayoutComponent( Component component) {
    }

    @Override
    public Dimension preferredLayoutSize( Container container) {
        return PREFERRED_SIZE;
    }

    @Override
    public Dimension minimumLayoutSize( Container container) {
        return PREFERRED_SIZE;
    }
    
    private int computeFlexWidth( int containerWidth,
                                  CompositeColumnLabel[] labels)
    {
        // Integer division drops any remainder. With no flexible labels the result is
        // Integer.MAX_VALUE, which is never used because only flexible labels take this width. If
        // fixed widths exceed the container, the result is negative.
        int numFlex = countFlexLabels( labels);
        int flexWidth = ( numFlex != 0)
            ? ( containerWidth - sumFixedWidths( labels)) / numFlex
            : Integer.MAX_VALUE;
        return flexWidth;
    }
    
    private static int sumFixedWidths( CompositeColumnLabel[] labels) {
        int sum = 0;

        for ( int idx = 0; idx < labels.length; idx++) {
            boolean noFlex = labels[ idx].uiHint().isFixedWidth();
            if ( noFlex) {
                sum += labels[ idx].getMinimumSize().width + labels[ idx].uiHint().getPadding();
            }
        }
        // Two extra pixels are reserved only when fixed labels contribute a positive total. A row
        // of only flexible labels gets the whole width.
        if ( sum > 0) {
            sum += 2;
        }
        return sum;
    }
    
    private static int countFlexLabels( CompositeColumnLabel[] labels) {
        int n = 0;
        for ( int idx = 0; idx < labels.length; idx++) {
            boolean noFlex = labels[ idx].uiHint().isFixedWidth();
            if ( !noFlex) {
                n++;
            }
        }
        return n;
    }
    
    private static CompositeColumnLabel[] toLabels( Component[] components) {
        CompositeColumnLabel[] labels = new CompositeColumnLabel[ components.length];
        for ( int idx = 0; idx < labels.length; idx++) {
            labels[ idx] = (CompositeColumnLabel) components[ idx];
        }
        return labels;
    }
}
