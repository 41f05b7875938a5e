package portfolio;

import portfolio.PortfolioPageModelsSupport.InvestmentType;

/**
 * Runs the model operations of a portfolio page's investment: an operation is computed on the
 * page that shows its type (the reallocation page for a reallocation, else the investment page).
 */
public class InvestmentOperations {

    private final PortfolioContext2 page;

    InvestmentOperations(PortfolioContext2 page) {
        this.page = page;
    }

    /** The page the operation of the type is shown on. */
    public ModelsPortfolioPanel pageFor(InvestmentType type) {
        return type == InvestmentType.Reallocate || type == InvestmentType.REALLOCATE
                ? page.getReallocationPanel() : page.getInvestmentPanel();
    }

    /**
     * Executes the operation of the type: its page switches to reallocating or investing, and the
     * investment's rows are loaded anew.
     */
    public void execute(InvestmentType type) {
        if (type == null) {
            return;
        }
        ModelsPortfolioPanel panel = pageFor(type);
        panel.setReallocating(type == InvestmentType.Reallocate || type == InvestmentType.REALLOCATE);
        panel.refreshInvestment();
    }
}
