package talrenex;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import ji18n.Language;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketDataSource;

import jutils.BaseDialog;
import jutils.StringUtils;

/**
 * Prints the trades table: the user sets the page header, which starts with the symbol of the
 * contract the market data source shows, and whether the columns are fitted to the page width.
 * OK prints the table through the system print dialog.
 */
public class ExecPrintDialog extends BaseDialog {

    private static final long serialVersionUID = 1L;

    private ExecReportTable table;
    private final JTextField headerField = new JTextField(30);
    private final JCheckBox fitWidthBox = new JCheckBox(Language.get("Fit_to_page_width"), true);

    /** With a null owner the dialog sits over the session's main window. */
    public ExecPrintDialog(MarketDataSource marketData, ClientContext context, ExecReportTable table, Window owner) {
        super(owner != null ? owner : (context != null ? context.getMainFrame() : null), Language.get("Print"), true);
        this.table = table;

        Contract2 contract = marketData == null ? null : marketData.getMarketDataContract();
        String title = Language.get("Trades");
        headerField.setText(Contract2.isEmpty(contract) ? title : contract.getSymbol() + " " + title);

        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        panel.add(new JLabel(Language.get("Header")));
        panel.add(headerField);
        panel.add(fitWidthBox);
        setContent(panel);
        pack();
        center();
    }

    /** Prints the table; a failed print is reported and keeps the dialog open. */
    @Override
    public boolean onOk() {
        if (table == null) {
            return true;
        }
        String header = headerField.getText().trim().replace("'", "''").replace("{", "'{'").replace("}", "'}'");
        try {
            table.print(fitWidthBox.isSelected() ? JTable.PrintMode.FIT_WIDTH : JTable.PrintMode.NORMAL,
                    header.isEmpty() ? null : new MessageFormat(header), new MessageFormat("{0}"), true, null, true);
            return true;
        } catch (PrinterException e) {
            StringUtils.showError(this, e.getMessage());
            return false;
        }
    }

    /** Closes the dialog and lets go of the table. */
    public void destroy() {
        table = null;
        dispose();
    }
}
