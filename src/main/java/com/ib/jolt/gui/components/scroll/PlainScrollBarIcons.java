/*
 * Supplies scroll bar arrow and lock icons drawn with Graphics calls: each request builds a new 8
 * by 8 pixel icon, whose paint picks its shape from the direction or lock state it was built with
 * and its colour from the component it is painted on.
 */
package com.ib.jolt.gui.components.scroll;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/** Small painted arrows and a lock square, in the component's foreground colour */
public final class PlainScrollBarIcons implements ScrollBarIconProvider {
    @Override
    public Icon getArrowIcon(ScrollBarArrow.ArrowDirection direction, boolean enabled) {
        return new PaintedIcon(direction, null, enabled);
    }

    @Override
    public Icon getLockIcon(LockState state) {
        // Lock icons are always built enabled, so they never take the light grey.
        return new PaintedIcon(null, state, true);
    }

    private static final class PaintedIcon implements Icon {
        private static final int SIZE = 8;
        private final ScrollBarArrow.ArrowDirection direction;
        private final LockState lock;
        private final boolean enabled;

        PaintedIcon(ScrollBarArrow.ArrowDirection direction, LockState lock, boolean enabled) {
            this.direction = direction;
            this.lock = lock;
            this.enabled = enabled;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // A null component gives grey, else its foreground; disabled icons use light grey
            // instead.
            Color fg = c == null ? Color.GRAY : c.getForeground();
            g.setColor(enabled ? fg : Color.LIGHT_GRAY);
            if (direction != null) {
                Polygon p = new Polygon();
                // Each triangle fills the 8 by 8 box from x, y; NORTH has its base along y + 8 and
                // its tip at x + 4, y, and any direction not listed points right.
                switch (direction) {
                    case NORTH: p.addPoint(x, y + SIZE); p.addPoint(x + SIZE, y + SIZE); p.addPoint(x + SIZE / 2, y); break;
                    case SOUTH: p.addPoint(x, y); p.addPoint(x + SIZE, y); p.addPoint(x + SIZE / 2, y + SIZE); break;
                    case WEST: p.addPoint(x + SIZE, y); p.addPoint(x + SIZE, y + SIZE); p.addPoint(x, y + SIZE / 2); break;
                    default: p.addPoint(x, y); p.addPoint(x, y + SIZE); p.addPoint(x + SIZE, y + SIZE / 2); break;
                }
                g.fillPolygon(p);
            } else if (lock == LockState.LOCKED) {
                // Locked: a filled body over the lower half (y + 4 to y + 8) with an arc shackle
                // above it.
                g.fillRect(x + 1, y + SIZE / 2, SIZE - 2, SIZE / 2);
                g.drawArc(x + 2, y, SIZE - 4, SIZE - 2, 0, 180);
            } else {
                // Unlocked: an outlined body, with the shackle raised 2 pixels above the box.
                g.drawRect(x + 1, y + SIZE / 2, SIZE - 2, SIZE / 2 - 1);
                g.drawArc(x + 2, y - 2, SIZE - 4, SIZE - 2, 0, 180);
            }
        }

        @Override
        public int getIconWidth() {
            return SIZE;
        }

        @Override
        public int getIconHeight() {
            return SIZE;
        }
    }
}
