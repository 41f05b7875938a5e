/*
 * Re-imports a fit from a file the user picks and stores it under an existing key. It reuses the
 * import action's chooser and loader, but keeps the old entry's key and carries over its display
 * state.
 */
package ia.altatec.menu;

import ia.altatec.ImportedFit;
import ia.altatec.ImportedFitContent;
import ia.altatec.model.AltaTecPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import trader.common.ComponentUtils;

/**
 * Imports a fit file again under the name of a fit already kept, replacing it; the fit keeps its
 * custom name and whether it is shown.
 */
class ImportedFitReplaceAction implements ActionListener {
    final ChartPopupMenu outer;
    final ImportedFitContent cache;
    final String name;

    ImportedFitReplaceAction(ChartPopupMenu outer, ImportedFitContent cache, String name) {
        this.outer = outer;
        this.cache = cache;
        this.name = name;
    }

    @Override public void actionPerformed(ActionEvent e) {
        AltaTecPanel model = ChartPopupMenu.getModel(outer);
        Component parent = ComponentUtils.getRootComponent(outer.getInvoker());
        File file = ImportFitAction.chooseFitFile(parent, model);
        // Cancelling the chooser leaves the store, the chart and the menus as they were.
        if (file == null) {
            return;
        }
        // The old fit is read before the put overwrites it; if the key is absent, the new fit
        // keeps its own defaults.
        ImportedFit old = cache.get(name);
        ImportedFit fit = ImportFitAction.loadFit(parent, model, file);
        if (old != null) {
            fit.setCustomName(old.getCustomName());
            fit.setShow(old.isShow());
        }
        // This stores under the existing key rather than the loaded fit's name, so the menu entry
        // stays where it was.
        cache.put(name, fit);
        model.fireEvent(AltaTecPanel.EVENT_FIT);
        ChartPopupMenu.rebuildImportedFitMenusFor(outer);
    }
}
