package veldaren.plaf.blade;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * One tab of a blade tab strip: it paints its title in the colour of its state and knows its
 * place in the strip.
 */
public class BladeTab extends JComponent {

    private final BladeTabLayout layout;
    private final BladeTabInfo info;
    private final int index;

    public BladeTab(BladeTabLayout layout, BladeTabInfo info, int index) {
        this.layout = layout != null ? layout : new BladeTabLayout();
        this.info = info != null ? info : new BladeTabInfo("", null);
        this.index = index;
        setOpaque(false);
        setToolTipText(this.info.getTooltip());
        updateUI();
    }

    /** Whether the user may close the tab. */
    protected boolean isCloseable() {
        return true;
    }

    /** Whether the tab stands right before the selected one. */
    public boolean isBeforeSelected() {
        return !info.isSelected() && layout.getSelectedIndex() == index + 1;
    }

    /** The colour of the title: the selected tabs' colour for the selected tab, else the plain one. */
    public Color getTextColor() {
        Color color = info.isSelected() ? UIManager.getColor("BladeTabs.selectedForeground") : null;
        if (color == null) {
            color = UIManager.getColor("BladeTabs.foreground");
        }
        return color != null ? color : getForeground();
    }

    /** Takes the tab out of its strip. */
    public void destroy() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    /** What the tab shows. */
    public BladeTabInfo getTabModel() {
        return info;
    }

    /** The tab's place in the strip, from 0. */
    public int getIndex() {
        return index;
    }

    /** Whether the window of the tab is the active one. */
    public boolean isActive() {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window != null && window.isActive();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || getFont() == null) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(info.getTitle()) + 2 * layout.getPadding(), fm.getHeight() + 4);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (ui != null || getFont() == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(getTextColor());
        int x = Math.max(layout.getPadding(), (getWidth() - fm.stringWidth(info.getTitle())) / 2);
        int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(info.getTitle(), x, y);
    }
}
