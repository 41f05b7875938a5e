package trader.configuration.data;

import java.util.Collection;

import pelbetec.HotkeyAction;

/**
 * The trading configuration buttons are set up against: the kinds of hotkey action its buttons
 * may carry.
 */
public class TradeData extends PercentLookupImpl {

    public TradeData() {
    }

    public TradeData(Collection<Class<? extends HotkeyAction>> supported) {
        super(supported);
    }
}
