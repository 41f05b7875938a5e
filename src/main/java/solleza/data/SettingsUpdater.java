/*
 * Listener that, once an indicative contract arrives, builds a decorated label for a series and
 * stores it as that series's rendered name. It fills a copy of the series settings from the
 * contract, then asks the name formatter for candidate names. It picks one and inserts the symbol
 * and the indicative tag before its last word. The not-required and error callbacks do nothing, so
 * in those cases the series keeps its plain name.
 */
package solleza.data;

import solleza.DateUtils;

import jclient.Contract2;

import cybezo.IndicativeContractListener;

import belvalio.chart.TwsGraphSettings;

import trader.common.tag.Tags;

class SettingsUpdater implements IndicativeContractListener {
    final TwsGraphSettings settings;
    final SeriesInfo series;

    SettingsUpdater(SeriesInfo seriesInfo, TwsGraphSettings seriesSettings) {
        series = seriesInfo;
        settings = seriesSettings;
    }

    @Override
    public void onIndicativeContractReceived(Contract2 contract)
    {
        // Works on a copy, so the series's own settings are not changed here.
        final TwsGraphSettings clone = settings.copy();
        clone.setConid( String.valueOf(contract.conid()));
        clone.setExchange(contract.exchange());
        clone.setSecType(contract.secType());
        clone.setDescription(contract.description(true));
        clone.setDateSettings(DateUtils.forContract(contract));
        final String[] names = clone.nameFormatter().names(clone, DateUtils.forSettings(clone));
        int index = 0;
        String name = names[index];
        // The first name is used unless another candidate shares the display name's last word,
        // leading space included. Display name "X Trades" with names "A Bid" and "A Trades" picks
        // "A Trades".
        if(names.length > 1) {
            // prefer the name whose last word matches the one of the display name
            for(String sub : names) {
                int subIndex = sub.lastIndexOf(" ");
                int origIndex = series.getDisplayName().lastIndexOf(" ");
                if(subIndex > 0 && origIndex > 0
                   && sub.substring(subIndex)
                           .equals(series.getDisplayName().substring(origIndex))) {
                    name = sub;
                    break;
                }
            }
        }
        index = name.lastIndexOf(" ");
        if(index > 0) {
            // The symbol comes from the original settings, not the copy, so "A Trades" becomes "A
            // (symbol tag) Trades".
            name =
                    name.substring(0, index) + " (" + settings.symbol().toString() + " "
                            + Tags.INDICATIVE.text() + ")" + name.substring(index);
        } else {
            // With no space after position 0, the tag is appended to the name, with a leading space.
            name = name + " (" + settings.symbol().toString() + " " + Tags.INDICATIVE.text() + ")";
        }
        SeriesInfo.setRenderedName(series, name);
    }

    @Override
    public void onIndicativeContractNotRequired()
    {
    }

    @Override
    public void onIndicativeContractError(String diagnosis)
    {
    }
}
