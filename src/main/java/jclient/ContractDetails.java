package jclient;

import feature.market.Market;

/** A contract as the size and amount displays see it: the market it trades in. */
public interface ContractDetails {

    /** Whether there are no details: no contract, or an empty one. */
    static boolean isEmpty( ContractDetails details) {
        return !( details instanceof Contract2) || Contract2.isEmpty( (Contract2) details);
    }

    /** How the contract's market counts sizes. */
    Market getMarket();

    /** Whether the contract's expiry carries a time of day after its date, e.g. "20240315 16:00". */
    default boolean hasExpiryTime() {
        if ( !( this instanceof Contract2)) {
            return false;
        }
        String expiry = ( (Contract2) this).getExpiry();
        return expiry != null && expiry.trim().length() > 8;
    }

    /** The security type of the contract; NONE for details that are no contract. */
    default jfix.ColumnFilter getType() {
        return this instanceof Contract2 ? ( (Contract2) this).getSecType() : jfix.ColumnFilter.NONE;
    }

    /** Whether an economic value rule is set for the contract (see Contract2.getEvRule()). */
    default boolean hasEvRule() {
        return this instanceof Contract2 && ( (Contract2) this).getEvRule() != feature.evrule.EvRule.NONE;
    }

    /**
     * The sector of the contract's company, followed by its industry ("Technology / Software") when
     * asked; null when the details carry no sector.
     */
    default String getSectorName( boolean withIndustry) {
        if ( !( this instanceof Contract2)) {
            return null;
        }
        ContractUtils details = ( (Contract2) this).details();
        String sector = details.getSector();
        if ( sector == null || sector.trim().isEmpty()) {
            return null;
        }
        String industry = details.getIndustry();
        return withIndustry && industry != null && !industry.trim().isEmpty() ? sector + " / " + industry : sector;
    }
}
