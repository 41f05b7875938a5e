package twslaunch.veldaren.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;

/**
 * Shared painting for the toolkit's buttons: rounded fills, gradients, markers and antialiased text.
 */
public final class ButtonPaintUtil {

    /** Corner arc of the rounded button shapes. */
    private static final int ARC = 6;

    public static final Color TOP_COLOR = new Color(0xFA, 0xFA, 0xFA);
    public static final Color BOTTOM_COLOR = new Color(0xDC, 0xDC, 0xDC);
    public static final Color TOP_PRESSED_COLOR = new Color(0xC8, 0xC8, 0xC8);
    public static final Color BOTTOM_PRESSED_COLOR = new Color(0xE6, 0xE6, 0xE6);

    public static final Color GRADIENT_START = new Color(0xF2, 0xF5, 0xF9);
    public static final Color GRADIENT_END = new Color(0x9C, 0xB6, 0xD6);
    public static final Color GRADIENT_BASE = new Color(0xD6, 0xDE, 0xE8);

    public static Color highlightStart = new Color(0xFF, 0xFF, 0xFF);
    public static Color highlightEnd = new Color(0xE0, 0xE6, 0xEE);
    public static Color normalColor = new Color(0xE8, 0xE8, 0xE8);
    public static Color rolloverColor = new Color(0xD4, 0xE2, 0xF4);

    private static final Color BORDER_COLOR = new Color(0x8A, 0x8A, 0x8A);
    private static final Color MARKER_COLOR = new Color(0x40, 0x40, 0x40);

    private ButtonPaintUtil() {
    }

    /** True when the look asks for compact controls ("Button.compact" in the UI defaults). */
    public static boolean isCompact() {
        return UIManager.getBoolean("Button.compact") || Boolean.getBoolean("ui.compact");
    }

    /** Draws a string with antialiased text. */
    public static void drawString(Graphics g, String text, int x, int y) {
        if (text == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.drawString(text, x, y);
        } finally {
            g2.dispose();
        }
    }

    /** Draws text with the graphics' current hints, falling back to antialiasing when none is set. */
    public static void drawText(Graphics g, String text, int x, int y) {
        if (text == null) {
            return;
        }
        Object hint = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (hint == null || hint == RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT) {
            drawString(g, text, x, y);
        } else {
            g.drawString(text, x, y);
        }
    }

    public static void drawRoundRect(Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = antialiased(g);
        try {
            g2.drawRoundRect(x, y, width, height, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    public static void fillRoundRect(Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = antialiased(g);
        try {
            g2.fillRoundRect(x, y, width, height, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    /** Fills a rounded rectangle with the given arc and outlines it in the border color. */
    public static void paintRoundRect(Graphics2D g, int x, int y, int width, int height, int arc) {
        Graphics2D g2 = antialiased(g);
        try {
            g2.fillRoundRect(x, y, width, height, arc, arc);
            g2.setColor(BORDER_COLOR);
            g2.drawRoundRect(x, y, width, height, arc, arc);
        } finally {
            g2.dispose();
        }
    }

    /** Fills the rounded button shape with the color or paint the caller set on the graphics. */
    public static void fillShape(Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = antialiased(g);
        try {
            g2.fillRoundRect(x, y, width, height, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    /** Fills the rounded button shape with the current color and outlines it. */
    public static void paintButtonShape(Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = antialiased(g);
        try {
            g2.fillRoundRect(x, y, width - 1, height - 1, ARC, ARC);
            g2.setColor(BORDER_COLOR);
            g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    /** Paints the button's fill in the state its model is in. */
    public static void paintPressed(Graphics g, AbstractButton b, Color color, Color defaultColor, Color selectColor) {
        ButtonModel model = b.getModel();
        Color fill;
        if (model.isPressed() || model.isSelected()) {
            fill = selectColor != null ? selectColor : TOP_PRESSED_COLOR;
        } else if (model.isRollover()) {
            fill = color != null ? color : rolloverColor;
        } else {
            fill = defaultColor != null ? defaultColor : normalColor;
        }
        g.setColor(fill);
        fillRoundRect(g, 0, 0, b.getWidth() - 1, b.getHeight() - 1);
    }

    /** Paints a raised fill: light at the top, darker at the bottom, reversed while pressed. */
    public static void paintRaisedFill(Rectangle r, Graphics2D g, boolean pressed) {
        Color top = pressed ? TOP_PRESSED_COLOR : TOP_COLOR;
        Color bottom = pressed ? BOTTOM_PRESSED_COLOR : BOTTOM_COLOR;
        Graphics2D g2 = antialiased(g);
        try {
            g2.setPaint(new GradientPaint(r.x, r.y, top, r.x, r.y + r.height, bottom));
            g2.fillRoundRect(r.x, r.y, r.width - 1, r.height - 1, ARC, ARC);
            g2.setColor(BORDER_COLOR);
            g2.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    /** Paints a flat fill, darker while pressed. */
    public static void paintFlatFill(Rectangle r, Graphics2D g, boolean pressed) {
        Graphics2D g2 = antialiased(g);
        try {
            g2.setColor(pressed ? TOP_PRESSED_COLOR : normalColor);
            g2.fillRoundRect(r.x, r.y, r.width - 1, r.height - 1, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    /** Draws a shadow along the inner top and left edges of a rounded rectangle. */
    public static void drawInnerShadow(Graphics2D g, int x, int y, int width, int height, int arc) {
        Graphics2D g2 = antialiased(g);
        try {
            for (int i = 0; i < 3; i++) {
                g2.setColor(new Color(0, 0, 0, 40 - i * 12));
                g2.drawRoundRect(x + i, y + i, width - 2 * i, height - 2 * i, arc, arc);
            }
        } finally {
            g2.dispose();
        }
    }

    /** Paints a small downward triangle at the bottom right of a component of the given size. */
    public static void paintDownMarker(Graphics2D g, int width, int height) {
        int size = Math.max(3, Math.min(width, height) / 5);
        int right = width - 3;
        int bottom = height - 3;
        Polygon p = new Polygon();
        p.addPoint(right - 2 * size, bottom - size);
        p.addPoint(right, bottom - size);
        p.addPoint(right - size, bottom);
        fillMarker(g, p);
    }

    /** Paints a small upward triangle at the bottom right of a component of the given size. */
    public static void paintUpMarker(Graphics2D g, int width, int height) {
        int size = Math.max(3, Math.min(width, height) / 5);
        int right = width - 3;
        int bottom = height - 3;
        Polygon p = new Polygon();
        p.addPoint(right - 2 * size, bottom);
        p.addPoint(right, bottom);
        p.addPoint(right - size, bottom - size);
        fillMarker(g, p);
    }

    private static void fillMarker(Graphics2D g, Polygon p) {
        Graphics2D g2 = antialiased(g);
        try {
            g2.setColor(MARKER_COLOR);
            g2.fillPolygon(p);
        } finally {
            g2.dispose();
        }
    }

    private static Graphics2D antialiased(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g2;
    }
}
