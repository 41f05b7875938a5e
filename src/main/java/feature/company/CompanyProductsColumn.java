package feature.company;

/**
 * The products column of the company table: the kinds of contracts the company offers, as its
 * row describes them (e.g. "Stock, Option").
 */
public class CompanyProductsColumn extends CompanyTickerColumn {

    public CompanyProductsColumn()
    {
        super("Products");
    }

    @Override public int getColumnWidth()
    {
        return 150;
    }

    @Override protected String getCellText(ContractRecord modelItem)
    {
        // Rows of the company table are type filters of their contract.
        return modelItem instanceof ContractFilter ? ((ContractFilter) modelItem).getDescription() : "";
    }
}
