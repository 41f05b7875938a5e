package feature.hedgesvc;

import tordenex.BasketContext2;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.tab.Tab;
import trader.tab.TabListener;

/**
 * When the basket tab opens, prepares its basket context and starts a HedgeBasketSubmitter with
 * the stored order kind, legs and result callback. A name event is shown as an error over the main
 * frame.
 */
class HedgeTabListener implements TabListener {
    final HedgeSettingsCallback settingsCallback;
    HedgeTabListener(HedgeSettingsCallback settingsCallback1) {
        settingsCallback = settingsCallback1;
    }

    @Override
    public void onTab(Tab tab) {
        String[] tokens = HedgeLeg.getTokens();
        // The tab is cast directly, so a tab that is not a BasketContext2 throws
        // ClassCastException.
        BasketContext2 basketContext = (BasketContext2) tab;

        basketContext.prepare();
        new HedgeBasketSubmitter(basketContext, settingsCallback.orderType
                , settingsCallback.requests, settingsCallback.callback).submit();

        if (!StringUtils.isValid()) {
            HedgeLeg.setTokens(new String[3]);
        }
    }

    @Override
    public void onName(String name) {
        StringUtils.showError(ClientContext.mainFrame(), name);
    }
}
