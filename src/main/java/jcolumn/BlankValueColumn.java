/*
 * Renders a cell as the blank icon with empty text, emphasized and without a tooltip. It picks its
 * rows by run mode: in release mode, rows whose contract is non-empty and passes the shared
 * settings filter; otherwise, only rows with an empty contract.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;

import trader.common.Icons;

final class BlankValueColumn extends IconRenderer {

    private BlankValueColumn() {
        super(null);
    }

    @Override
    protected Icon getIcon(ExchangeCurrency value, CellRenderer renderer) {
        return Icons.BLANK.get();
    }

    @Override
    protected boolean isEmphasized() {
       return true;
    }

    @Override
    protected String formatText(String title, ColumnOptions options, ExchangeCurrency value, CellRenderer renderer) {
       return "";
    }

    @Override
    protected boolean isApplicable(ExchangeCurrency obj) {
        final boolean release = Column.isReleaseMode();
        final Contract2 contract = obj.getContract(); 
        if( !release ) {
            return Contract2.isEmptyContract(contract);
        }
        return !Contract2.isEmptyContract(contract) && getSharedSettings().getFilter().isIncluded(contract);
    }

    @Override
    protected String getTooltip(ExchangeCurrency obj) {
        return null;
    }

}
