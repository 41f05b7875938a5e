package feature.spreadbuilder.ui;

/**
 * Marks the cell contexts listing the legs selected in a spread builder. The additional parameters
 * popups of their rows offer the spread builder's column set.
 */
public interface SpreadSelectionModel {
}
