/*
 * Lays out a container's children as a grid with a fixed number of columns, filled row by row.
 * Both sizing and placement take column widths and row heights from the children's preferred
 * sizes, read again on each call, so cells never stretch to the parent's actual size.
 */
package twslaunch.jclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out in rows of a fixed number of columns. Each column is as wide as its widest
 * component and each row as high as its highest one.
 */
public class RowLayout implements LayoutManager {

    private final int columns;
    private int hgap;
    private int vgap;

    public RowLayout( int columns) {
        // At least one column, so the divisions by columns never divide by zero.
        this.columns = Math.max( 1, columns);
    }

    /** Pixels between columns and between rows. */
    public void setSpacing( int hgap, int vgap) {
        this.hgap = Math.max( 0, hgap);
        this.vgap = Math.max( 0, vgap);
    }

    /**
     * No per-component state is kept; each pass reads the parent's components.
     */
    @Override
    public void addLayoutComponent( String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent( Component comp) {
    }

    private int[][] sizes( Container parent) {
        Component[] cs = parent.getComponents();
        // Ceiling division: 5 components in 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = (cs.length + columns - 1) / columns;
        int[] widths = new int[ columns];
        int[] heights = new int[ rows];
        for ( int i = 0; i < cs.length; i++) {
            // A hidden component adds nothing to the sizes but keeps its cell, so later components
            // do not shift.
            if ( !cs[ i].isVisible()) {
                continue;
            }
            Dimension d = cs[ i].getPreferredSize();
            // Component i sits in column i % columns and row i / columns; with 3 columns, i = 4 is
            // row 1, column 1.
            widths[ i % columns] = Math.max( widths[ i % columns], d.width);
            heights[ i / columns] = Math.max( heights[ i / columns], d.height);
        }
        return new int[][] { widths, heights };
    }

    @Override
    public Dimension preferredLayoutSize( Container parent) {
        int[][] s = sizes( parent);
        Insets in = parent.getInsets();
        int w = in.left + in.right;
        for ( int x : s[ 0]) {
            w += x;
        }
        w += hgap * (columns - 1);
        int h = in.top + in.bottom;
        for ( int y : s[ 1]) {
            h += y;
        }
        // With no components there are zero rows, and max keeps the gap total at 0 instead of
        // negative.
        h += vgap * Math.max( 0, s[ 1].length - 1);
        return new Dimension( w, h);
    }

    @Override
    public Dimension minimumLayoutSize( Container parent) {
        return preferredLayoutSize( parent);
    }

    @Override
    public void layoutContainer( Container parent) {
        int[][] s = sizes( parent);
        Insets in = parent.getInsets();
        Component[] cs = parent.getComponents();
        int y = in.top;
        for ( int row = 0; row < s[ 1].length; row++) {
            int x = in.left;
            for ( int col = 0; col < columns; col++) {
                int i = row * columns + col;
                if ( i < cs.length) {
                    // Each component fills its whole cell, hidden ones included.
                    cs[ i].setBounds( x, y, s[ 0][ col], s[ 1][ row]);
                }
                x += s[ 0][ col] + hgap;
            }
            y += s[ 1][ row] + vgap;
        }
    }
}
