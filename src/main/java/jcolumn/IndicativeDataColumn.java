/*
 * Shows an icon on contracts that the subscription service reports as having indicative data, and
 * uses the indicative data text as the tooltip. The same service, reached through the shared
 * settings' service locator, answers both the applicability check and the tooltip lookup.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.SubscriptionService;

import trader.common.Icons;

/**
 * Icon column marking contracts that have indicative data available.
 */
final class IndicativeDataColumn extends IconRenderer {

    IndicativeDataColumn() {
        super(null);
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return ""; // suppress static text
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.indicativeDataIcon.getIcon();
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    private SubscriptionService getIndicativeDataService() {
        return getSharedSettings().getServiceLocator().getSubscriptionService();
    }

    @Override
    protected boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        final Contract2 contract = rowExchangeCurrency.getContract();
        // In release mode excluded contracts never get the icon, and the service is asked about
        // all other contracts for the DECORATION purpose. Other modes show the icon only on
        // excluded contracts.
        return Column.isReleaseMode()
            ? !Contract2.isExcluded(contract) && getIndicativeDataService().hasIndicativeData(contract, IndicativeDataContractMgr$IndicativeDataPurpose.DECORATION)
            : Contract2.isExcluded(contract);
    }

    @Override
    protected String getDisplayText(ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        //suppress if showing custom column
        return renderer.hasCustomFields() ? "" : super.getDisplayText(options, rowExchangeCurrency, renderer);
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        // The lookup gets the row's keep-alive preference from TickerColumn along with the row's
        // contract.
        return getIndicativeDataService().lookupIndicativeData(rowExchangeCurrency.getContract(), TickerColumn.getKeepAlivePreference(rowExchangeCurrency));
    }
}
