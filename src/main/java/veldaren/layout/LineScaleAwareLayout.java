/*
 * Lays out a single row whose gap scales with the parent's font size and the packing type,
 * rereading the parent's children on every call because nothing is stored per child.
 * preferredLayoutSize adds up the widths of the visible children and the scaled gaps between them.
 * layoutContainer reuses that width to find the free space and the starting x for the alignment.
 * It then places each child at its preferred width, limited to the container's height and centred
 * vertically. Both methods hold the parent's tree lock.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places the visible children in one row. The gap between them grows with the container's font
 * (it is given for a 12 point font), and the row is aligned left, centred or right.
 */
public class LineScaleAwareLayout implements LayoutManager {

    /** How tightly the children are packed. */
    public enum Type {
        /**
         * The factor multiplies the font-scaled gap: COMPACT halves it, WIDE doubles it.
         */
        REGULAR(1f),
        COMPACT(0.5f),
        WIDE(2f);

        private final float factor;

        Type(float factor) {
            this.factor = factor;
        }

        public float factor() {
            return factor;
        }
    }

    /** Where the row sits when the container is wider than the row. */
    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }

    private final int gap;
    private final Type type;
    private final Alignment alignment;

    public LineScaleAwareLayout(int gap, Type type, Alignment alignment) {
        this.gap = gap;
        // A null type or alignment falls back to REGULAR or LEFT, so the layout code never meets
        // null.
        this.type = type == null ? Type.REGULAR : type;
        this.alignment = alignment == null ? Alignment.LEFT : alignment;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    private int scaledGap(Container parent) {
        Font font = parent.getFont();
        // Example: gap 6, an 18 point font and COMPACT give 6 * 1.5 * 0.5 = 4.5, which Math.round
        // makes 5; without a font the scale stays 1.
        float scale = font == null ? 1f : font.getSize2D() / 12f;
        return Math.round(gap * scale * type.factor());
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int g = scaledGap(parent);
            int w = 0;
            int h = 0;
            int n = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                w += d.width;
                h = Math.max(h, d.height);
                n++;
            }
            Insets in = parent.getInsets();
            // Gaps are counted n - 1 times; with no visible child, Math.max makes that zero and
            // the size is just the insets.
            return new Dimension(in.left + in.right + w + g * Math.max(0, n - 1), in.top + in.bottom + h);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // The minimum equals the preferred size, so the full row is always requested.
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int g = scaledGap(parent);
            // The row width comes from preferredLayoutSize with the insets taken off again; the
            // nested tree lock is reentrant on the same thread.
            int rowWidth = preferredLayoutSize(parent).width - in.left - in.right;
            // Clamping to 0 means a container narrower than the row starts it at the left inset
            // and lets it run past the right edge. Example: inner width 300, row 200, CENTER gives
            // x = 50.
            int free = Math.max(0, parent.getWidth() - in.left - in.right - rowWidth);
            int x = in.left + (alignment == Alignment.RIGHT ? free : alignment == Alignment.CENTER ? free / 2 : 0);
            int height = parent.getHeight() - in.top - in.bottom;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = c.getPreferredSize();
                // A child taller than the container is cut to its height; a shorter one is
                // centred, e.g. height 30 and child 20 put it 5 below the top inset.
                int h = Math.min(height, d.height);
                c.setBounds(x, in.top + (height - h) / 2, d.width, h);
                x += d.width + g;
            }
        }
    }
}
