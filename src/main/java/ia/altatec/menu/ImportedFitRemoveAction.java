/*
 * Removes one fit, by its key in the given fit store, through the chart popup menu, then rebuilds
 * the menu's fit submenus.
 */
package ia.altatec.menu;

import ia.altatec.ImportedFitContent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes a kept fit from the chart and builds the fit menus again. */
class ImportedFitRemoveAction implements ActionListener {
    final ChartPopupMenu outer;
    final ImportedFitContent cache;
    final String name;

    ImportedFitRemoveAction(ChartPopupMenu outer, ImportedFitContent cache, String name) {
        this.outer = outer;
        this.cache = cache;
        this.name = name;
    }

    @Override public void actionPerformed(ActionEvent e) {
        // Removal comes first so that the rebuilt fit menus no longer list this name.
        ChartPopupMenu.removeImportedFitFor(outer, cache, name);
        ChartPopupMenu.rebuildImportedFitMenusFor(outer);
    }
}
