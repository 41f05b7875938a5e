package feature.company;

/**
 * The symbol column of the company table: the symbol of the company's contract.
 */
public class CompanySymbolColumn extends CompanyTickerColumn {

    public CompanySymbolColumn()
    {
        super("Symbol");
    }

    @Override protected String getCellText(ContractRecord modelItem)
    {
        return modelItem.getSource().getSymbol();
    }
}
