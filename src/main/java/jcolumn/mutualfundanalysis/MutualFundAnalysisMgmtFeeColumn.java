/*
 * Management-fee column that shows the fund's management fee with the default formatter. For
 * contract rows it builds a cell identifier ending in "*", or in "**" when the contract's row
 * model is flagged.
 */
package jcolumn.mutualfundanalysis;

import feature.mutualfundcomparison.MutualFundContractRow;
import feature.mutualfundcomparison.MutualFundData;

import torlerel.RowModel;

import jclient.Contract2;

import jtable.basic.CellContext;

public class MutualFundAnalysisMgmtFeeColumn extends AbstractMutualFundAnalysisColumn {
    @Override
    protected ColumnValueFormatter getValueFormatter() {
        return ColumnValueFormatter.DEFAULT;
    }

    public MutualFundAnalysisMgmtFeeColumn() {
        super(4104, "MgmtFee");
    }

    @Override
    protected double getValue(MutualFundData fund) {
        return fund.getManagementFee();
    }

    @Override
    public String getIdentifier(CellContext ctx) {
        int[] check = AbstractMutualFundAnalysisColumn.getCheckFlags();
        // Cells that are not contract rows, and contracts that Contract2.isInvalid rejects, keep
        // the base identifier.
        if (check != null && !(ctx instanceof MutualFundContractRow)) {
            return super.getIdentifier(ctx);
        }
        Contract2 c2 = ((MutualFundContractRow) ctx).getData().getContract();
        if (check != null && Contract2.isInvalid(c2)) {
            return super.getIdentifier(ctx);
        }
        RowModel rm = c2.getDetails().getDefinition().getRowModel();
        if (rm != null) {
            StringBuilder sb = new StringBuilder();
            String act = this.identifier;
            if (check != null) {
                // The result is the column identifier followed by the marker, so a flagged row
                // model gives the identifier plus "**". Without a row model, the base identifier
                // is used.
                sb = sb.append(act);
                act = rm.isFlagged() ? "**" : "*";
            }

            return sb.append(act).toString();
        }
        return super.getIdentifier(ctx);
    }
}
