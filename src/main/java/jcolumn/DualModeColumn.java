package jcolumn;

/**
 * A column with two modes, its primary and its secondary (inverted) one; the column menu switches
 * between them.
 */
public interface DualModeColumn extends InvertibleColumn {

    /** Whether the column shows its secondary mode. */
    boolean isSecondaryMode();
}
