package jclient;

import trader.configuration.data.TraderConfig;
import trader.configuration.data.TraderConfigType;

/** The settings the session's order ticket windows share. */
public class ConfigHolder {

    private final TraderConfig traderConfig = new TicketConfig();

    /** The settings of the order ticket windows. */
    public TraderConfig getTraderConfig() {
        return traderConfig;
    }

    private static final class TicketConfig extends TraderConfig {
        TicketConfig() {
            super(TraderConfigType.ORDER_TICKET);
        }
    }
}
