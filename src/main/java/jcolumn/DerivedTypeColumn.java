package jcolumn;

/**
 * A sidecar column that shows the derived type of its rows' contracts (primary kind) or their
 * derived subtype (secondary kind), as chosen in the derived type menu.
 */
public interface DerivedTypeColumn extends BaseColumn {
}
