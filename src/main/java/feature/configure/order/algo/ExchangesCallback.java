/*
 * Reacts to a change of the known exchanges by building an attribute map from the stored preset
 * settings and handing it, with the target filter and key, to the owning panel's applyAttributes.
 * The contract comes from the owner's order, or is Contract2.DEFAULT when the order or its
 * contract is empty.
 */
package feature.configure.order.algo;

import norrivio.algo.AlgoAttributeMap;
import norrivio.algo.AlgoExchanges;

import jclient.Contract2;
import jclient.ExchangesListener;
import jclient.Order;

import jfix.ColumnFilter;

import belvalio.AlgoExchangeSettings;

/**
 * Builds the attribute map from the preset settings once the exchanges are known.
 */
class ExchangesCallback implements ExchangesListener
{

    final AlgoExchangeSettings settings;

    final ColumnFilter target;

    final String key;

    final AlgoSettingsPanel owner;

    ExchangesCallback(AlgoSettingsPanel owner, AlgoExchangeSettings settings,
        ColumnFilter target, String key)
    {
        super();
        this.owner = owner;
        this.settings = settings;
        this.target = target;
        this.key = key;
    }

    @Override
    public void onExchangesChanged(AlgoExchanges exchanges) {
        // Settings or exchanges being null leaves this empty map, which is still passed on, so the
        // owner is called on every change.
        AlgoAttributeMap map = new AlgoAttributeMap();
        if ((settings != null) && (exchanges != null)) {
            if (!Order.isEmpty(owner.getOrder())) {
                if (!Contract2.isEmpty(owner.getOrder().getContract())) {
                    // All three build calls pass false as the last argument.
                    map = settings.getAlgoAttributeMap().buildAttributeMap(
                        owner.getOrder().getContract(),
                        exchanges, false);
                } else {
                    map = settings.getAlgoAttributeMap().buildAttributeMap(
                        Contract2.DEFAULT, exchanges,
                        false);
                }
            } else {
                map = settings.getAlgoAttributeMap().buildAttributeMap(
                    Contract2.DEFAULT, exchanges, false);
            }
        }
        owner.applyAttributes(target, null, key, map);
    }

}
