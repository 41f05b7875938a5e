package jcolumn;

/**
 * A column of the sidecar tables that can be switched on and off from its menu; an inactive
 * column stays in the layout without values.
 */
public interface SidecarColumn {

    /** Whether the column shows its values. */
    boolean isActive();
}
