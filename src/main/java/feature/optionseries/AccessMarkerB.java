package feature.optionseries;

/**
 * Marks a column of the option series tables whose cells the view reads through its own row
 * model (the strike column), not through the chain's common columns.
 */
interface AccessMarkerB {
}
