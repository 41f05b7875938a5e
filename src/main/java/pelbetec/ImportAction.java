/*
 * Works as a rebalance-table action: apply lets the user pick a CSV or text file and hands it,
 * with the context's selected account, to a vendor file importer that fills the panel's portfolio
 * model, warning on the panel when reading fails.
 */
package pelbetec;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import ji18n.Language;

import jutils.StringUtils;

import trader.rebalance.portfolio.RebalancePanel;
import trader.rebalance.vendormodel.VendorFileImporter;

/** Imports the targets of a model file the user picks into the rebalance table. */
public class ImportAction extends RebalanceTableAction {
    public static final String NAME = "Import";

    public ImportAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("CSV", "csv", "txt"));
        // Any result but approve, such as cancel or a dialog error, ends the action without
        // importing anything.
        if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        AccountSpec account = context.getSelectedAccount();
        try {
            new VendorFileImporter(account, panel.getPortfolioModel()).importFromFile(file);
        } catch (IOException e) {
            // Only IOException is caught here; the warning joins the localized failure text with
            // the exception's message.
            StringUtils.showWarning(panel, Language.get("Import_Failed") + ": " + e.getMessage());
        }
    }
}
