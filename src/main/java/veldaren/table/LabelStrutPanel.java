/*
 * Builds a font-scaled panel laid out by WinTabLayout. It hands initComponents a label inside a
 * transparent BorderLayout panel, plus a 10-pixel horizontal strut. The border is a scaled padding
 * border, wrapped either in a one-pixel side line or in the default panel border.
 * getHorizontalInsets reports the padding alone.
 */
package veldaren.table;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import veldaren.border.SideLineBorder;
import veldaren.wintab.WinTabLayout;

import trader.common.ComponentUtils;
import trader.permticket.flowline.FontScaledPanel;

public class LabelStrutPanel extends FontScaledPanel {

    /**
     * This is the scale factor passed to createScaledBorder for two of its four sides; the other
     * two use 0.25.
     */
    public static final float HALF = 0.5f;
    private static final int strutWidth = 10;
    private Border border;

    private LabelStrutPanel() {
        super(FontType.GLOBAL);
        JLabel label = new JLabel();
        label.putClientProperty("noDistinctFg", Boolean.TRUE);
        JPanel panelWithMargins = new JPanel(
                new BorderLayout());
        JComponent strut = (JComponent)
                Box.createHorizontalStrut(
                        strutWidth);
        // The strut and margin panel are transparent so that the opaque background of this panel
        // shows through them.
        strut.setOpaque(false);
        panelWithMargins.setOpaque(false);
        panelWithMargins.add(label,
                BorderLayout.CENTER);
        setLayout(new WinTabLayout());
        initComponents(label, panelWithMargins, strut);
        setOpaque(true);
    }

    /**
     * Rebuilds the padding border from the current font type on each call. It keeps the padding in
     * the border field so that getHorizontalInsets measures only the padding, not the outer line.
     */
    private void updateBorder(boolean showEditor) {
        border = ComponentUtils.createScaledBorder(
                getFontType(), 0.25f, HALF, 0.25f, HALF);
        Border generatedBorder = border;
        if (showEditor) {
            setBorder(BorderFactory.createCompoundBorder(
                    new SideLineBorder(UIManager.getColor(
                            "MosaicUIColorsrelativePriceList.border"),
                        1, false, false, false, true), generatedBorder));
        } else {
          setBorder(BorderFactory.createCompoundBorder(
                  FontScaledPanel.DEFAULT_BORDER, generatedBorder));
        }
    }

    /**
     * The tag is ignored; this package-visible constructor only delegates to the private one.
     */
    LabelStrutPanel(LayoutConstructorTag tag) {
        this();
    }

    /** Adds a component beside the label. */
    public void addComponent(java.awt.Component component) {
        add(component);
        revalidate();
        repaint();
    }

    /**
     * Returns 0 until updateBorder has run. After that it returns the padding's left plus right
     * insets, so insets of 6 and 6 give 12.
     */
    public int getHorizontalInsets() {

        Border generatedBorder = border;
        if (generatedBorder == null) {
            return 0;
        }
        Insets insets = generatedBorder.getBorderInsets(
                this);
        return insets.left + insets.right;
    }
}
