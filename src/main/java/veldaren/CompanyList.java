package veldaren;

import java.awt.event.MouseEvent;

/**
 * Handles a click on an item of a switch component by showing the item's tooltip.
 */
@FunctionalInterface
public interface CompanyList {

    void showTooltip(MouseEvent event);
}
