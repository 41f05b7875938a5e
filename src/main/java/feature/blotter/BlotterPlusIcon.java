package feature.blotter;

import java.awt.Component;
import java.awt.Graphics;

import jcolumn.PlusIcon;
import jcolumn.PlusIconStyle;

/**
 * The plus icon of a simple blotter page's label: drawn as selected while the page's grid is
 * active.
 */
class BlotterPlusIcon extends PlusIcon {

    final SimpleBlotterPage page;

    BlotterPlusIcon(SimpleBlotterPage page, PlusIconStyle style) {
        super(style);
        this.page = page;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        CompletedOrderFilterPanel grid = page.getGrid();
        setSelected(grid != null && grid.isActive());
        super.paintIcon(c, g, x, y);
    }
}
