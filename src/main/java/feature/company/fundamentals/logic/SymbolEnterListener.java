package feature.company.fundamentals.logic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.data.table.IUserInputAcceptor.SymbolInfo;

/**
 * A symbol typed into the company field and confirmed with enter goes to the window's table,
 * which looks the symbol up.
 */
class SymbolEnterListener implements ActionListener {

    private final CompanyMenuField field;
    private final SymbolInfo info;

    /** info tells what the symbol stands for; null resolves it the usual way. */
    SymbolEnterListener(CompanyMenuField field, SymbolInfo info) {
        this.field = field;
        this.info = info == null ? SymbolInfo.NON_SPECIFIED : info;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String symbol = e.getActionCommand() == null ? "" : e.getActionCommand().trim().toUpperCase(java.util.Locale.ROOT);
        if (!symbol.isEmpty()) {
            CompanyMenuField.tableOf(field).acceptSymbol(symbol, null, info);
        }
    }
}
