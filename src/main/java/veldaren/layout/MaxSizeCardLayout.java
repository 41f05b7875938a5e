/*
 * A CardLayout that can size the container to the largest of its children instead of using the
 * superclass result. With useMaxSize set, minimum and preferred size queries scan every visible
 * child under the tree lock. They take the largest width and the largest height independently,
 * then add the container insets. Otherwise the CardLayout sizing is used unchanged.
 */
package veldaren.layout;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class MaxSizeCardLayout extends CardLayout {
    
    /**
     * Off by default, so the layout behaves as a plain CardLayout until it is enabled.
     */
    private boolean useMaxSize = false;

    public void setUseMaxSize(boolean usMaxSize) {
        this.useMaxSize = usMaxSize;
    }

    /** Whether the layout sizes to the largest card rather than the shown one; as setUseMaxSize. */
    public void setMaximumSizing(boolean maximumSizing) {
        setUseMaxSize(maximumSizing);
    }
    
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        if (useMaxSize) {
            return maxMinimumSize(parent);
        }
        return super.minimumLayoutSize(parent);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        if (useMaxSize) {
            return maxPreferredSize(parent);
        }
        return super.preferredLayoutSize(parent);
    } 

    private Dimension maxMinimumSize(Container parent) {
        // Holding the tree lock keeps the child list stable while it is counted and walked.
        synchronized(parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int w = 0;
            int h = 0;
            
            for (int i = 0; i < ncomponents; i++) {
                Component comp = parent.getComponent(i);
                
                if (comp.isVisible()) {
                    Dimension d = comp.getMinimumSize();
                    if (d.width > w) {
                        w = d.width;
                    }
                    if (d.height > h) {
                        h = d.height;
                    }
                }
            }
            // Width and height may come from different children: minimum sizes of 100x40 and 80x60
            // with insets of 5 on each side give 110x70. With no visible children only the insets
            // remain, and no hgap or vgap margin is added.
            return new Dimension (
                    insets.left + insets.right + w, insets.top
                    + insets.bottom + h);
        }
    }

    private Dimension maxPreferredSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int w = 0;
            int h = 0;
            
            for (int i = 0; i < ncomponents; i++) {
                Component comp = parent.getComponent(i);
                
                if (comp.isVisible()) {
                    Dimension d = comp.getPreferredSize();
                    if (d.width > w) {
                        w = d.width;
                    }
                    if (d.height > h) {
                        h = d.height;
                    }
                }
            }
            return new Dimension (
                    insets.left + insets.right + w, insets.top
                    + insets.bottom + h);
        }
    }
}
