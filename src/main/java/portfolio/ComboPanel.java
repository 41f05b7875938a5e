package portfolio;

/**
 * A portfolio table that groups its rows in levels (e.g. account, then underlying); a group row
 * is drawn differently only where there is more than one level.
 */
public interface ComboPanel {

    /** How many grouping levels the rows are arranged in; 0 or 1 means a flat list. */
    int getLevelCount();
}
