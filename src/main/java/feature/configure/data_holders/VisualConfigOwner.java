package feature.configure.data_holders;

/**
 * The owner of an FX visual configuration table: the settings row the table was built for.
 */
interface VisualConfigOwner {
}
