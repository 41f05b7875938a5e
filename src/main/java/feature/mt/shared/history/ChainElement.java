package feature.mt.shared.history;

/**
 * An element of the contract chain in an adjustment response.
 */
public final class ChainElement {

    private ChainElement() {
    }

    /**
     * What a chain line gives after its position: the contract that follows (CONC), the
     * contract's symbol (CONSYM) or its exchange (CONEXCH).
     */
    public enum ChainElementType {
        CONC,
        CONSYM,
        CONEXCH
    }
}
