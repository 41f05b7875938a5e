package jcolumn;

/**
 * A sidecar column that shows one of two kinds of values, its primary or its secondary kind;
 * the column type menus are titled after the kind shown.
 */
public interface BaseColumn extends SidecarColumn {

    /** Whether the column shows its primary kind of values. */
    boolean isPrimary();
}
