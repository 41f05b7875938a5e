package jalrorio;

import jsecdef.DerivativeCacheEntry;

/**
 * The definition of a combo the strategy tables build on: the security definition of the
 * combo's underlying contract, as the server sent it.
 */
public class ComboSecDef {

    private final DerivativeCacheEntry secDef;

    public ComboSecDef(DerivativeCacheEntry secDef) {
        this.secDef = secDef;
    }

    /** The security definition of the underlying; null when none came. */
    public DerivativeCacheEntry getSecDef() {
        return secDef;
    }

    /** The exchange of the definition; null without one. */
    public String getExchange() {
        return secDef == null ? null : secDef.getExchange();
    }

    @Override
    public String toString() {
        return "ComboSecDef[" + secDef + "]";
    }
}
