package feature.desktop;

import java.awt.LayoutManager;

import veldaren.plaf.PanelDecorator;

/**
 * The layout of a desktop window that draws the window's decoration: the title strip with its
 * buttons.
 */
public interface DecoratedLayout extends LayoutManager {

    /** The decorator that holds the window's title strip and buttons. */
    PanelDecorator getDecorator();
}
