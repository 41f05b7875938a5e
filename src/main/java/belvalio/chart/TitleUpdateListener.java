/*
 * Sets a chart's title once its contract arrives. The title is built from the contract's detail
 * description, or its display name when that is empty, with the expiry added through
 * DateUtils.appendDate, followed by the column filter and chart tag in parentheses. The
 * not-required and error callbacks do nothing.
 */
package belvalio.chart;

import jclient.Contract2;

import jutils.StringUtils;

class TitleUpdateListener implements cybezo.ContractCallback {

    @Override
    public void onIndicativeContractNotRequired() {
    }

    final TwsGraphSettings settings;

    TitleUpdateListener(TwsGraphSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onContract(Contract2 contract) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        String name = (!vobs && StringUtils.isNotEmpty(contract.getDetails().getDescription()))
                ? contract.getDetails().getDescription()
                : contract.getDisplayName(true);
        // For a filter whose text is F and a tag whose text is T, the title reads appendDate(name,
        // expiry) followed by " (F T)".
        TwsGraphSettings.setTitle(settings,
                                solleza.DateUtils.appendDate(name, contract.getExpiry())
                                                        + " ("
                                                        + this.settings.getColumnFilter().toString()
                                                        + " "
                                                        + trader.common.tag.Tags.CHART.getText()
                                                        + ")");
    }

    @Override
    public void onError(String tab) {
    }

}
