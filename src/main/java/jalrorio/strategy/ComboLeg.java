package jalrorio.strategy;

import jsecdef.DerivativeCacheEntry;

/** A leg of a combo selection: the leg's definition together with its ratio in the combo. */
public class ComboLeg extends DerivativeCacheEntry {

    private final int ratio;

    /** A leg of the definition, its fields copied, traded in the ratio. */
    public ComboLeg(DerivativeCacheEntry definition, int ratio) {
        super(definition);
        this.ratio = ratio;
    }
}
