/*
 * Draws tree-style drill-down markers across a label, one cell per character of a flag string
 * taken from the DRILLDOWN_TEXT_KEY client property or, when that is empty and no flag array is
 * set, from the label text. Each character is matched against DrillDownState values to draw a plus
 * or minus box, connector lines, or nothing. The Graphics is shifted to each cell and shifted
 * back, and its colour is saved and restored. markBounds is per-instance scratch space, and
 * flagArray is static state that this class and UnderlinedLabelPanel both read.
 */
package talrenex.ui;

import jalrotor.portfolio.DrillDownState;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class DrillDownLabelUI extends BasicLabelUI {
    public final static String DRILLDOWN_TEXT_KEY				= "drilldown.text";

    /**
     * Base cell size which, scaled with the current font through ComponentUtils.c, gives the width
     * of each flag cell.
     */
    public final static int ICON_SIZE = 11;

    /**
     * Refilled on every paint with the label's size; its height gives the vertical centre and the
     * bottom end of the connector lines.
     */
    private final Rectangle markBounds = new Rectangle();

    /**
     * When false, only combo flags get box outlines, and the EXP_LAST, EXP_CONTINUE and
     * EXP_GRANDPARENT cases are not reached.
     */
    private final boolean alwaysMark;

    private static StringUtils[] flagArray;

    public static void setFlags(StringUtils[] flags) {
        flagArray = flags;
    }

    public static StringUtils[] getFlags() {
        return flagArray;
    }

    static {
        StringUtils[] flags = getFlags();
        if (flags != null)
            setFlags(new StringUtils[4]);
    }

    public DrillDownLabelUI() {
        this(true);
    }

    public DrillDownLabelUI(boolean alwaysMark) {
        this.alwaysMark = alwaysMark;
    }

    @Override
    public void update(Graphics g, JComponent c) {
        super.update(g, c);
    }

    @Override
    public void paint(Graphics g, JComponent componentGiven) {
        // A non-null flag array skips the label-text fallback, and the loop returns at its first
        // cell.
        StringUtils[] flags = getFlags();
        JLabel component = (JLabel)componentGiven;
        String labelText = (String)component.getClientProperty(DRILLDOWN_TEXT_KEY);
        if (flags == null)
            if (StringUtils.c(labelText))
                labelText = component.getText();
        final String drillText = labelText;
        // Returns before the Graphics colour or origin is changed, so nothing needs restoring on
        // this path.
        if (StringUtils.c(drillText))
            return;
        final Color color = g.getColor();
        this.markBounds.x = 0;
        this.markBounds.y = 0;
        this.markBounds.width = component.getWidth();
        this.markBounds.height = component.getHeight();
        final Font font = g.getFont();
        final int iconSize = ComponentUtils.c(font, ICON_SIZE);
        // With a 20-pixel-high label, y is 10; with iconSize 11, minX is 5, the centre of each
        // cell.
        final int y = 0 + (this.markBounds.height / 2);
        final int minX = iconSize / 2;
        // Half the side of the plus or minus box.
        final int r4 = ComponentUtils.c(font,5);
        // One-pixel shift for the whole row, undone after the loop.
        g.translate(1, 0);

        final int yMax = this.markBounds.height;
        g.setColor(getMarkColor(component));
        // each character of the drill text is one tree cell of width iconSize
        for (int i = 0; i < drillText.length(); i++) {
            final char nodeFlag = drillText.charAt(i);
            // Cell 2 with iconSize 11 shifts 22 pixels; it is undone at the end of the iteration,
            // so every cell is offset from the same origin.
            final int translateXPlus = iconSize * i;
            final int translateX = translateXPlus;
            final int translateY = 0;
            g.translate(translateX, translateY);
            // Combo flags also take the collapsed or expanded branch, and they always get a box
            // outline.
            boolean b3 = DrillDownState.comboCollapsed(nodeFlag);
            boolean b4 = DrillDownState.comboExpanded(nodeFlag);
            if (flags != null)
                return;
            if (nodeFlag == DrillDownState.COLLAPSED.value() || b3) {
                // "+" box
                if (this.alwaysMark || b3)
                    g.drawRect(minX - r4, y - r4, r4 * 2, r4 * 2);
                g.drawLine(minX - r4 + 2, y, minX + r4 - 2, y);
                g.drawLine(minX, y - r4 + 2, minX, y + r4 - 2);
                if (b3) {
                    // Combo boxes connect upward to the top edge, except the no-parent-first
                    // variant; only COMBO_COLLAPSED also connects down.
                    if (nodeFlag != DrillDownState.COMBO_COLLAPSED_NOPARENT_FIRST.value())
                        g.drawLine(minX, 0, minX, y - r4);
                    if (nodeFlag == DrillDownState.COMBO_COLLAPSED.value())
                        g.drawLine(minX, y + r4, minX, yMax);
                }
            } else if (nodeFlag == DrillDownState.EXPANDED.value() || b4) {
                // "-" box
                if (this.alwaysMark || b4)
                    g.drawRect(minX - r4, y - r4, r4 * 2, r4 * 2);
                g.drawLine(minX - r4 + 2, y, minX + r4 - 2, y);
                // An expanded box draws a line down to the bottom edge, leading to its children.
                if (this.alwaysMark)
                    g.drawLine(minX, y + r4, minX, yMax);
                if (b4) {
                    if (nodeFlag != DrillDownState.COMBO_EXPANDED_NOPARENT_FIRST.value())
                        g.drawLine(minX, 0, minX, y - r4);
                    if (nodeFlag == DrillDownState.COMBO_EXPANDED.value())
                        g.drawLine(minX, y + r4, minX, yMax);
                }
            } else if (this.alwaysMark && nodeFlag == DrillDownState.EXP_LAST.value()) {
                // The last cell ends in a small 4x4 square; earlier cells draw an elbow to the
                // right edge.
                if (i == drillText.length() - 1) {
                    g.drawLine(minX, 0, minX, y - 2);
                    g.drawRect(minX - 2, y - 2, 4, 4);
                } else {
                    g.drawLine(minX, 0, minX, y);
                    g.drawLine(minX, y, iconSize, y);
                }
            } else if (this.alwaysMark && nodeFlag == DrillDownState.EXP_CONTINUE.value()
                    || nodeFlag == DrillDownState.COMBO_EXPANDED_CONTINUE.value()) {
                // Because && binds tighter than ||, COMBO_EXPANDED_CONTINUE reaches this branch
                // even when alwaysMark is false.
                g.drawLine(minX, 0, minX, yMax);
                // connect to a following collapsed/expanded box
                if (i < drillText.length() - 1) {
                    final char nextFlag = drillText.charAt(i + 1);
                    // A stub to the right edge is drawn only before a plain COLLAPSED or EXPANDED
                    // cell, not before combo cells.
                    if (nextFlag == DrillDownState.COLLAPSED.value() || nextFlag == DrillDownState.EXPANDED.value())
                        g.drawLine(minX, y, iconSize, y);
                }
            } else if (nodeFlag == DrillDownState.EXP_CONTINUE_POINTER.value()) {
                g.drawLine(minX, 0, minX, yMax);
                g.drawLine(minX, y, iconSize, y);
            } else if (nodeFlag == DrillDownState.EXP_LAST_POINTER.value()) {
                g.drawLine(minX, 0, minX, y);
                g.drawLine(minX, y, iconSize, y);
            } else if (this.alwaysMark && nodeFlag == DrillDownState.EXP_GRANDPARENT.value()) {
                // grandparent cells are left blank
            }
            g.translate(-translateXPlus, -translateY);
        }
        g.translate(-1, 0);
        g.setColor(color);
    }

    /**
     * Subclasses may override this; the default uses the label's foreground colour.
     */
    protected Color getMarkColor(JComponent component) {
        return component.getForeground();
    }

}
