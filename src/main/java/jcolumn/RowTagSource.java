package jcolumn;

import jclient.Contract2;
import jclient.ContractFieldTag;
import jclient.TableRow;

/**
 * The layout's description fields for a row, with negative numbers written with the typographic
 * minus sign.
 */
class RowTagSource extends LayoutTagSource {

    private static final char MINUS = '\u2212';

    RowTagSource(ContractSingleDescColumn column, TableRow row, Layout layout) {
        super(column, row, layout);
    }

    @Override
    public String format(ContractFieldTag tag, Contract2 contract) {
        String text = super.format(tag, contract);
        // Only a leading hyphen before a digit is a minus sign; hyphens inside names stay.
        if (text.length() > 1 && text.charAt(0) == '-' && Character.isDigit(text.charAt(1))) {
            return MINUS + text.substring(1);
        }
        return text;
    }
}
