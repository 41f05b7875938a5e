/*
 * Border that splits the component's height in two. The bottom band is as tall as the tab bar plus
 * its insets plus 4 pixels, and it is painted with a 4-pixel header border in the panel border
 * colour. The rest above it is painted with this border's own settings.
 */
package feature.tabs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import veldaren.border.SideLineBorder;
import veldaren.plaf.PanelDecorator;

class TabHeaderBorder extends SideLineBorder {

    SideLineBorder headerBorder = new SideLineBorder(PanelDecorator.getBorderColor(), 4, true, true, false, true);

    final TabController tabs;

    TabHeaderBorder(TabController tabs, Color color, int thickness, boolean drawTop, boolean drawLeft,
                    boolean drawBottom, boolean drawRight) {
        super(color, thickness, drawTop, drawLeft, drawBottom, drawRight);
        this.tabs = tabs;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        TabBar bar = tabs.getDesktopPanel().getTabBar();
        Insets barInsets = bar.getInsets();
        // For example, a 24-pixel bar with top and bottom insets of 2 gives h = 32, so the header
        // band covers the lowest 32 pixels.
        int h = bar.getHeight() + barInsets.top + barInsets.bottom + 4;
        headerBorder.paintBorder(c, g, x, y + height - h, width, h);
        super.paintBorder(c, g, x, y, width, height - h);
    }
}
