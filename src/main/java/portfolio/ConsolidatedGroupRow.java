package portfolio;

/**
 * A group row of a consolidated view; like the position rows under it, it keeps no position model.
 */
public interface ConsolidatedGroupRow {
}
