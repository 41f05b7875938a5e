/*
 * Gives an emphasized status column that shows the shared empty icon at every icon level with no
 * formatted text, and a tooltip built by filling the contract symbol into the empty format tag.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;
import trader.common.AppIcons;
import trader.common.tag.TextTags;

/**
 * Status column that shows an icon when the row's contract has a description.
 */
final class SimpleStatusColumn extends IconRenderer {

    private SimpleStatusColumn() {
        super(null);
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected boolean isLevelVisible(ContractIconLevel e) {
        return true;
    }

    @Override
    protected boolean isApplicable(final ExchangeCurrency lv) {

        // Release builds: placeholders are never applicable, other contracts only when they have a
        // description. Other builds: applicable exactly when the contract is a placeholder.
        final boolean release = Column.isRelease();
        Contract2 dv = lv.getContract();
        boolean result = Contract2.isPlaceholder(dv);
        if(release) {
            if(result) {
                return false;
            }
            result = dv.hasDescription();
        }
        return result;
    }

    @Override
    protected String getTooltip(final ExchangeCurrency z) {
        return TextTags.emptyFormat.format(new String[]{z.getContract().getSymbol()});
    }

    @Override
    protected String formatText(String s, ColumnOptions b, ExchangeCurrency v, CellRenderer f) {
        return null;
    }

    @Override
    protected Icon getIcon(ExchangeCurrency v, CellRenderer f) {
        return AppIcons.emptyIcon.getIcon();
    }
}
