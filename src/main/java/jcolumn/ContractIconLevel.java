package jcolumn;

/**
 * Which icons a row shows next to its contract: none, only the contract's own, or all of them.
 */
public enum ContractIconLevel {
    NONE,
    CONTRACT,
    ALL;

    /** True when icons of the given level are shown at this level. */
    public boolean shows(ContractIconLevel level) {
        return level != null && level != NONE && ordinal() >= level.ordinal();
    }
}
