/*
 * Drives the gap renderer with a delegate that always returns one prepared panel holding a radio
 * button, then checks what the renderer did to that panel and to itself. The renderer is expected
 * to return itself as the component and paint itself and the item in the selection color. It
 * should fold the item's kept border into its own gap insets, leave the item with no border, and
 * widen the radio's icon-text gap. It should also swap in a RadioIcon that draws at the x it is
 * given.
 */
package com.ib.jolt.gui.components;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;

import javax.swing.*;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

import com.ib.jolt.util.UIColorBag;

/** The gap renderer of combo lists: gaps in N widths around the item, selection colors, and radio items drawn with its own radio icon. */
class NGapCellRedererTest {

    @Test
    void anItemGetsTheGapsItsKeptBorderTheSelectionColorAndARadioIconWhereTheButtonPutsIt() {
        // A color bag with no theme, filled with the red fill and blue outline for the radio icon;
        // the circle's centre is later expected to read red.
        UIColorBag colors = UIColorBag.of((com.ib.jolt.util.res.color.Theme) null);
        colors.put(UIColorBag.ColorKey.EDITABLE_BG, Color.RED).put(UIColorBag.ColorKey.POPUP_OUTLINE, Color.BLUE);
        JRadioButton radio = new JRadioButton("cash");
        JPanel item = new JPanel();
        item.add(radio);
        item.setBorder(new EmptyBorder(1, 2, 3, 4));
        // Flags the item so its own border of (1, 2, 3, 4) is kept and merged into the renderer's
        // gaps, not simply dropped.
        item.putClientProperty(NGapPanel.KEY_KEEP_ORIG_BORDER, true);
        JList<String> list = new JList<>(new String[] { "cash" });

        class Delegate extends JPanel implements ListCellRenderer<Object> {
            @Override public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) { return item; }
        }
        Delegate d = new Delegate();
        // The colors reach the renderer through a client property on the delegate, not through a
        // constructor argument.
        d.putClientProperty(NGapCellRederer.KEY_RADIO_ICON_FIX_COLORS, colors);
        // The two factors are expected to give gaps of one N width on the left and two on the
        // right.
        NGapCellRederer renderer = new NGapCellRederer(d, 1.0, 2.0);
        renderer.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        renderer.setSelectionColor(Color.GREEN);
        int n = com.ib.jolt.gui.fonts.FontTools.getNWidth(renderer.getFont());

        assertSame(renderer, renderer.getListCellRendererComponent(list, "cash", 0, true, false));
        assertEquals(Color.GREEN, renderer.getBackground());
        assertEquals(Color.GREEN, item.getBackground());
        // Left n + 2 is one N width plus the item's left border of 2, and right 2n + 4 is two N
        // widths plus its right border of 4.
        assertEquals(new Insets(2, n + 2, 3, 2 * n + 4), renderer.getInsets(), "the gap border around the item's own");
        assertNull(item.getBorder());
        // The gap is expected to be at least 4 pixels, or one N width when that is wider.
        assertEquals(Math.max(4, n), radio.getIconTextGap());

        Icon icon = radio.getIcon();
        assertTrue(icon instanceof RadioIcon);
        // The radio is sized to the icon's height, so the buffer below is just tall enough for one
        // painted icon.
        radio.setSize(80, icon.getIconHeight());
        BufferedImage image = new BufferedImage(80, icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Painting at x 20 checks that the icon honours its x argument: with icon width w, the
        // circle's centre pixel lies at 20 + w / 2.
        icon.paintIcon(radio, g, 20, 0);
        g.dispose();
        int centre = 20 + icon.getIconWidth() / 2;
        assertEquals(Color.RED.getRGB(), image.getRGB(centre, icon.getIconHeight() / 2), "the circle is drawn at the given x");
    }
}
