/*
 * Adds custom spreads to the search. A content flagged as a custom spread first has its spread
 * loaded into customSpreadListener, which sets a CustomSpreadInstrument on the FinancialsPeriod
 * model. The content then goes through the usual saved-contract load.
 */
package veldaren.wintab;

public class CustomSpreadContractSearcher extends ContractSearcher {

    private FinancialsPeriod getPanelModel() {
        return (FinancialsPeriod) (getFacade().getModel());
    }

    public CustomSpreadContractSearcher(PercentLookupImpl facade) {

        super(facade);

    }

    public void bindContractContent(WintabContractContextContent contractContent) {

        if (!contractContent.isCustomSpread()) {
            super.bindContent(contractContent);
            return;
        }

        contractContent.loadCustomSpread(customSpreadListener);

        super.bindContent(contractContent);

    }

    static FinancialsPeriod getPanelModelOf(CustomSpreadContractSearcher searcher) {
        return searcher.getPanelModel();
    }

    private final feature.customspread.SpreadCreationListener customSpreadListener = new CustomSpreadListener(this);

}
