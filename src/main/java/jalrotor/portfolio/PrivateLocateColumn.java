/*
 * Renders a right-aligned count taken from the row's position count. The cell is blank when
 * ExerciseRules.isNonZero says the count is zero. The contract's decimal formatter is used when
 * the contract uses decimal sizes. Otherwise AccountNames.formatQuantity is used, and it also
 * covers rows without contract details.
 */
package jalrotor.portfolio;

import ia.ExerciseRules;

import jalrotor.AccountNames;

import java.awt.Component;

import javax.swing.SwingConstants;

import jclient.ContractDetails;

import jtable.basic.BaseTableModel;

import trader.common.tag.TextTags;

public class PrivateLocateColumn extends PortfolioTableColumn {

    PrivateLocateColumn() {
        super(TextTags.PRIVATE_LOCATE_TITLE.text(), 
                TextTags.PRIVATE_LOCATE_TIP.text(), 15, 6);
    }
    
    @Override
    protected void prepareCell(jtable.basic.CellContext tm, Object o, Component cmp, boolean bln, boolean bln1) {
        PortfolioPosition row = toRow(o);
        
        // Starting with an empty string means a zero count renders an empty cell.
        String qtyStr = "";
        if (ExerciseRules.isNonZero(row.getPositionCount())) {
            ContractDetails cur = row.getPosition().getContractDetails();
            final boolean CurrencyOnly = ContractDetails.isEmpty(cur);
            // ec stays null for currency-only rows. The branches below test CurrencyOnly first, so
            // ec is never dereferenced in that case.
            final feature.market.MarketContract ec = CurrencyOnly ? null : cur.getMarket().getMarketContract();

            if (CurrencyOnly) {
                final int qty = row.getPositionCount();
                qtyStr = AccountNames.formatQuantity(qty);
            } else if (ec.getSizeFormat().usesDecimalSize()) {
                final int qty = row.getPositionCount();
                qtyStr = ((feature.market.DecimalContract) ec).formatCount(qty);
            } else {
                final int qty = row.getPositionCount();
                qtyStr = AccountNames.formatQuantity(qty);
            }
        }
        renderText(SwingConstants.RIGHT, qtyStr, cmp);
    }
}
