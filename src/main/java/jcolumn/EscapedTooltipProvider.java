/*
 * Holds one row and a flag, and on request starts from the column's own tooltip for that row.
 * Outside debug mode the escape tip replaces it only if the flag is set, the contract is not
 * hidden and the shared tooltip settings want it escaped; in debug mode the flag alone decides.
 */
package jcolumn;

import jclient.Contract2;

/**
 * Returns the column's tooltip for the row, or the escape description tip of the row's contract when one is needed.
 */
class EscapedTooltipProvider implements TooltipProvider {
        final ExchangeCurrency row;
        final boolean showEscapedTip;
        final IconRenderer baseColumn;

        EscapedTooltipProvider(final IconRenderer column, final ExchangeCurrency row, boolean showEscapedTip) {
            this.baseColumn = column;
            this.row = row;
            this.showEscapedTip = showEscapedTip;
        }

        @Override
        public String getTooltip() {

            final boolean debug = Column.isDebugMode();
            String txt = baseColumn.getTooltip(row);

            boolean escape = showEscapedTip;
            if(!debug) {
                if(!escape || Contract2.isHidden(row.getContract())) {
                    return txt;
                }
                escape = IconRenderer.getSharedSettings().getTooltipSettings().shouldEscape(row.getContract());
            }
            if (escape) {
                // For a contract named ABC the tip becomes #ESCTTIP#ABC.
                txt = "#ESCTTIP#" + row.getContract().getName();
            }

            return txt;
        }
    }
