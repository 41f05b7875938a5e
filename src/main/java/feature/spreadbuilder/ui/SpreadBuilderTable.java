package feature.spreadbuilder.ui;

/**
 * The order table of the spread builder; with restricted editing its sparse rows, the legs being
 * built, stay editable.
 */
public interface SpreadBuilderTable {
}
