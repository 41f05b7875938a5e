/*
 * Runs as a callback for a portfolio analysis window. It first lets the ConfigurationFilter
 * prepare the window's portfolio. When enabled, it turns on auto translation for the combo panel
 * entry stored under that portfolio's name. It then maps that name to the main portfolio's id in
 * the combo panel and applies the main portfolio to the window.
 */
package investment.portfolio;

import com.ib.jolt.util.log.LogWriter;

import ia.AppContext;
import ia.PortfolioSource;
import jalvatra.trading.ComboPanel;
import jalvatra.trading.MoveRangeDocumentListener;

import jalrotor.models.Callback;

class AutoTranslationSetter implements Callback<PortfolioAnalysisWindow> {
    final ConfigurationFilter context;
    /**
     * Decides only whether the auto-translation step is attempted; the assignment and apply steps
     * follow it either way.
     */
    final boolean enabled;

    AutoTranslationSetter(ConfigurationFilter context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void execute(PortfolioAnalysisWindow basePortfolio) {
        boolean b = ConfigurationFilter.flowFlag() != 0;
        basePortfolio.getPortfolio2();
        context.preparePortfolio(basePortfolio.getPortfolio2());
        if (enabled) {
            ComboPanel comboPanel = AppContext.getInstance().getComboPanel();
            // The combo panel entry is looked up by the portfolio's name, and that same name is
            // assigned to the account further down.
            String panelName = basePortfolio.getPortfolio2().getName();
            MoveRangeDocumentListener autoTranslation = comboPanel
                    .find(panelName);
            if (!b && autoTranslation == null) {
                // A missing panel entry is reported as a warning instead of being updated.
                LogWriter.Warn(this, "Can't set auto translation, missing risk pf", panelName);
            } else {
                autoTranslation.setAutoTranslation(Boolean.TRUE);
                if (b) {
                    LogWriter.Warn(this, "Can't set auto translation, missing risk pf", panelName);
                }
            }
        }
        PortfolioSource mainAccount = AppContext.getInstance().getPortfolios().getMainPortfolio();
        // The main portfolio's id is boxed for the combo panel's assign call, which links the
        // window's portfolio name to that account.
        Integer accountId = Integer.valueOf(mainAccount.getId());
        AppContext.getInstance().getComboPanel().assign(basePortfolio.getPortfolio2().getName(), accountId);
        // The main portfolio is applied with 1f as the last argument.
        context.applyPortfolio(mainAccount, basePortfolio, 1f);
    }
}
