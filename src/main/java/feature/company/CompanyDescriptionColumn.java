/*
 * Fills the 300-pixel "Name" column of contract rows. A cell shows the contract's exchange unless
 * the security type is set, is not name-only and a currency exists; then it shows the display name
 * with the currency in parentheses.
 */
package feature.company;

import jfix.ColumnFilter;
import jfix.FixContract;

import jutils.StringUtils;

public class CompanyDescriptionColumn extends CompanyTickerColumn {

    public CompanyDescriptionColumn()
    {
        super("Name");
    }

    @Override public int getColumnWidth()
    {
        return 300;
    }

    @Override protected String getCellText(ContractRecord modelItem)
    {
        FixContract contract = modelItem.getSource();
        String s = contract.getExchange();

        if ((!ColumnFilter.NONE.equals(contract.getSecurityType())) && (!contract.getSecurityType().isNameOnly()))
        {
            String currency = contract.getCurrency();

            if (StringUtils.isNotEmpty(currency))
            {
                // For example, a display name of IBM with currency USD gives "IBM (USD)".
                s = contract.getDisplayName() + " (" + contract.getCurrency() + ")";
            }
        }

        return s;
    }

}
