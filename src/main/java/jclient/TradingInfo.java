package jclient;

/**
 * Whether a contract can be traded now, as its flags and reported restrictions tell: supported
 * at all, tradable at the moment, and a label naming the state for texts.
 */
public class TradingInfo {

    private final Contract2 contract;

    public TradingInfo( Contract2 contract) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
    }

    /** The contract is one the session can trade at all. */
    public boolean isSupported() {
        return Contract2.isValid( contract) && !Contract2.isUnsupported( contract);
    }

    /** The contract can be traded now: valid, not expired, inactive or restricted. */
    public boolean isActive() {
        return isSupported() && contract.isTradable();
    }

    /** The state in a word: Unsupported, Expired, Inactive, Restricted or Tradable. */
    public String getLabel() {
        if ( !isSupported()) {
            return "Unsupported";
        }
        if ( contract.isExpired()) {
            return "Expired";
        }
        if ( contract.isInactive()) {
            return "Inactive";
        }
        return contract.hasTradingRestriction() ? "Restricted" : "Tradable";
    }

    /** The contract trades now: its trading hours (once the session has them) hold the current time. */
    public boolean isOpen() {
        if ( Contract2.isNull( contract) || !ClientContext.hasInstance()) {
            return false;
        }
        feature.combo.TradingHours hours = ClientContext.getInstance().getServices().getTradingHoursCache().get( contract);
        return contract.isTrading( hours);
    }
}
