/*
 * Builds on AlgoAttributesPanel to fetch algo settings for an order and write the edited values
 * back. requestSettings submits an AlgoSettings request for the order's exchange over the client
 * network. An ExchangesCallback receives the reply with the original settings, filter and
 * exchange. applyOrderSettings makes sure the order carries settings, then copies the exchange
 * name and attribute map from the panel's current order. Release starts off and follows
 * AlgoOrderPanel's shared flag on each write.
 */
package feature.configure.order.algo;

import feature.xmlalgo.AlgoSettings;
import feature.xmlalgo.plugin.AlgoAttributesPanel;
import feature.xmlalgo.plugin.Flags;
import feature.xmlalgo.plugin.PluginHandler;

import jclient.ClientContext;
import jclient.Order;

import jfix.ColumnFilter;

import belvalio.AlgoExchangeSettings;
import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.ValidationException;

/**
 * Top panel of Algo functionality
 *
 *
 */
public class AlgoSettingsPanel extends AlgoAttributesPanel {

    public AlgoSettingsPanel()
    {
        setRelease(false);
    }

    @Override
    protected PluginHandler createHandler() {
        return new PresetXmlPlugin(this);
    }

    /**
     * Requests the algo settings for the order's exchange; the callback handles the reply.
     * @param clientOrder - order whose settings are requested.
     */
    public void requestSettings(OrderDefault clientOrder) {
        ColumnFilter filter = clientOrder.getColumnFilter();
        AlgoExchangeSettings settings = clientOrder.getAlgoExchangeSettings();
        // Exchange is null when the order has no algo settings yet; both the callback and the
        // request get it as is.
        String exchange = settings == null ? null : settings.getAlgoExchange();
        ExchangesCallback callback = new ExchangesCallback(this, settings, filter, exchange);
        AlgoSettings algoSettings = new AlgoSettings(-1, StringUtils.DEFAULT, filter, exchange);
        ClientContext.getInstance().getNetwork().getRequests().submit(algoSettings, callback);
        
    }

    /**
     * Writes the panel's algo settings into the order, creating them if missing.
     * @param order - order object to mutate.
     */
    public boolean applyOrderSettings(OrderDefault order) throws ValidationException {
        AlgoExchangeSettings settings = order.getAlgoExchangeSettings();
        // Missing settings are created and attached first, so after this call the order always has
        // settings; the method always returns true.
        if(settings == null) {
            settings = new AlgoExchangeSettings();
            order.setAlgoExchangeSettings(settings);
        }
        applyExchangeSettings(settings);
        return true;
    }

    void applyExchangeSettings(AlgoExchangeSettings settings) throws ValidationException {
        // Release is refreshed from the shared flag before commitEdits, so the commit sees the
        // current value.
        setRelease(AlgoOrderPanel.isAlgoEnabled());
        commitEdits();

        Order order = getOrder();
        Flags flags = order == null ? null : (Flags) order.getContract();
        // With no current order, exchange is set to null and the attribute map is left untouched.
        String exchange = flags == null ? null : flags.getExchangeName();

        settings.setAlgoExchange(exchange);
        if (order != null) {
            settings.setAlgoAttributeMap(order.getAlgoAttributeMap());
        }
    }
}
