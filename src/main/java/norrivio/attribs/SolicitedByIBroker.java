package norrivio.attribs;

import norrivio.attribs.blotter.SolicitedAttribute;

import trader.common.tag.Tag;

/**
 * Whether the broker solicited the order; offered to sessions with broker solicitation.
 */
public class SolicitedByIBroker extends SolicitedAttribute {

    public static final SolicitedByIBroker INSTANCE = new SolicitedByIBroker();

    public SolicitedByIBroker() {
        super("SOLICITED_BY_IB", "brokerSolicitation", new Tag("Solicited_By_Ib"));
    }

    @Override
    public boolean isEnabled() {
        return context().hasBrokerSolicitation();
    }
}
