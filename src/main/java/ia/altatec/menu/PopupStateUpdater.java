/*
 * Listens to the chart popup menu and syncs its items each time it opens. Check marks come from
 * the content's switches, enabled states from the menu's capability checks, and the fit submenus
 * are rebuilt from the kept fits.
 */
package ia.altatec.menu;

import ia.altatec.AltaTecContent;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Brings the menu's items to the view's state each time the menu opens: the check items to the
 * content's switches, the tools to what the window allows, and the fit menus to the kept fits.
 */
class PopupStateUpdater implements PopupMenuListener {
    final ChartPopupMenu outer;

    PopupStateUpdater(ChartPopupMenu outer) {
        this.outer = outer;
    }

    @Override public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        AltaTecContent content = ChartPopupMenu.getModel(outer).getContent();
        // This is computed once because it also enables the dividend item below.
        boolean canCrosshair = ChartPopupMenu.canCrosshairFor(outer);
        ChartPopupMenu.crosshairItemOf(outer).setSelected(content.isShowCrosshair());
        ChartPopupMenu.crosshairItemOf(outer).setEnabled(canCrosshair);
        ChartPopupMenu.tooltipsItemOf(outer).setSelected(content.isShowTooltip());
        ChartPopupMenu.dataOnAxisItemOf(outer).setSelected(content.isShowDataOnAxis());
        ChartPopupMenu.historicalVolItemOf(outer).setSelected(content.isShowHistoricalMidpointIv());
        // Checked and enabled states are set separately, so an item can show as checked while it
        // is disabled.
        ChartPopupMenu.historicalVolItemOf(outer).setEnabled(content.isEnabledHistoricalMidpointIv());
        ChartPopupMenu.exportItemOf(outer).setEnabled(ChartPopupMenu.canExportFor(outer));

        boolean combined = ChartPopupMenu.canRescaleFor(outer);
        boolean attached = ChartPopupMenu.canAttachedFor(outer);
        ChartPopupMenu.combinedItemOf(outer).setEnabled(combined);
        ChartPopupMenu.attachedItemOf(outer).setEnabled(attached);
        ChartPopupMenu.closeItemOf(outer).setEnabled(attached);
        // The term structure submenu stays usable if either the combined or the attached view is
        // allowed; the close item follows the attached check.
        ChartPopupMenu.termStructureMenuOf(outer).setEnabled(combined || attached);

        ChartPopupMenu.dividendItemOf(outer).setEnabled(canCrosshair);
        ChartPopupMenu.rateViewItemOf(outer).setEnabled(ChartPopupMenu.canRateViewFor(outer));

        // This rebuilds on every open, so fits imported, replaced or removed since the last open
        // show up.
        ChartPopupMenu.rebuildImportedFitMenusFor(outer);
    }

    /**
     * Nothing happens on close or cancel; the state is refreshed only on the next open.
     */
    @Override public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
