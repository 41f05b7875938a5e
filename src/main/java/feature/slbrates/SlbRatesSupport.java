package feature.slbrates;

import jutils.StringUtils;

import veldaren.wintab.WintabEvent;

/**
 * An event of an SLB rates window: its contract changed, or it was cleared.
 */
class SlbRatesSupport implements WintabEvent {

    enum Type {
        CONTRACT_CHANGED,
        CLEARED
    }

    /** The shared state switches of the rates views; the rates panel sets them. */
    private static StringUtils[] state;

    private final Type type;

    SlbRatesSupport(Type type) {
        this.type = type;
    }

    Type getType() {
        return type;
    }

    @Override
    public boolean isContractEvent() {
        return true;
    }

    static void setState(StringUtils[] flags) {
        state = flags;
    }
}
