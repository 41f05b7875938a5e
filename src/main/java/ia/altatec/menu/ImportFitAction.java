package ia.altatec.menu;

import altatec.chart.ChartFitLoader;

import ia.altatec.ImportedFit;
import ia.altatec.model.AltaTecPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import app.gui.GuiBase;

import veldaren.filechooser.FileChoosers;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Asks for a fit file and imports it: the fit is kept under its name with the view's fits, shown,
 * and the fit menus are built again.
 */
class ImportFitAction implements ActionListener {
    final ChartPopupMenu outer;

    ImportFitAction(ChartPopupMenu outer) {
        this.outer = outer;
    }

    @Override public void actionPerformed(ActionEvent e) {
        AltaTecPanel model = ChartPopupMenu.getModel(outer);
        Component parent = ComponentUtils.getRootComponent(outer.getInvoker());
        File file = chooseFitFile(parent, model);
        if (file == null) {
            return;
        }
        ImportedFit fit = loadFit(parent, model, file);
        model.getContent().getImportedFits().put(fit.getName(), fit);
        model.fireEvent(AltaTecPanel.EVENT_FIT);
        ChartPopupMenu.rebuildImportedFitMenusFor(outer);
    }

    /** The fit file the user picks, starting in the export directory; null when cancelled. */
    static File chooseFitFile(Component parent, AltaTecPanel model) {
        JFileChooser chooser = FileChoosers.create(model.getOwner().getSettings().getExportDirectory(), GuiBase.DEFAULT);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /** A new fit read from the file, filtered with the view's fit strikes; problems are shown. */
    static ImportedFit loadFit(Component parent, AltaTecPanel model, File file) {
        ImportedFit fit = new ImportedFit();
        fit.setSourceFile(file.getAbsolutePath());
        ChartFitLoader.load(file.getAbsolutePath(), fit, model.getContent().getFitStore(),
            message -> StringUtils.showError(parent, message));
        return fit;
    }
}
