/*
 * A rebalance-table action that asks for a save file and writes the panel's portfolio rows as CSV
 * under a header line. Null rows and rows without an instrument are left out, and a write failure
 * is shown to the user as a warning.
 */
package pelbetec;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import jclient.ClientContext;
import jclient.Contract2;

import ji18n.Language;

import jutils.StringUtils;

import trader.rebalance.portfolio.PortfolioRebalanceRow;
import trader.rebalance.portfolio.PortfolioTableModel;
import trader.rebalance.portfolio.RebalancePanel;

/**
 * Writes the rows of the rebalance table to a CSV file the user picks: symbol, contract id and
 * target, one line a row.
 */
public class ExportAction extends RebalanceTableAction {
    public static final String NAME = "Export";

    public ExportAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("CSV", "csv"));
        if (chooser.showSaveDialog(panel) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // Only a name with no dot gets .csv added: "targets" becomes "targets.csv", while
        // "targets.txt" and "v1.2" are kept as they are.
        if (!file.getName().contains(".")) {
            file = new File(file.getParentFile(), file.getName() + ".csv");
        }
        // The writer is closed by try-with-resources; a file that can't be created throws
        // FileNotFoundException, an IOException caught below.
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
            write(panel.getPortfolioModel(), out);
        } catch (IOException e) {
            StringUtils.showWarning(panel, Language.get("Export_Failed") + ": " + e.getMessage());
        }
    }

    static void write(PortfolioTableModel model, PrintWriter out) {
        out.println("Symbol,Conid,Target");
        for (int i = 0; i < model.getRowCount(); i++) {
            PortfolioRebalanceRow row = model.getRow(i);
            if (row == null) {
                continue;
            }
            Contract2 contract = row.getInstrument();
            if (Contract2.isEmpty(contract)) {
                continue;
            }
            // A row without a target still gets its line, with an empty third column.
            String target = row.hasTarget() ? row.getTargetText() : "";
            out.println(quote(contract.getSymbol()) + "," + contract.getConid() + "," + quote(target));
        }
    }

    private static String quote(String text) {
        String t = text == null ? "" : text;
        // Text holding a comma or a double quote is wrapped in quotes with its quotes doubled, so
        // a,b becomes "a,b" and 2" becomes "2"""; null gives an empty field.
        return t.contains(",") || t.contains("\"") ? "\"" + t.replace("\"", "\"\"") + "\"" : t;
    }
}
