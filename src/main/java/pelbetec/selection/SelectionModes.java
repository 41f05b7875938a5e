package pelbetec.selection;

/** How a window opened from a selection follows later selections. */
public enum SelectionModes
{
    /** Follows the selections of its link group. */
    DEFAULT,
    /** Keeps the instrument it was opened with. */
    FIXED;
}
