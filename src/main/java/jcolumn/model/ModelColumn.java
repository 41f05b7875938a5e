package jcolumn.model;

/**
 * Marks the columns that show values of the option pricing model, so that a table holding one
 * asks its rows for model data.
 */
public interface ModelColumn {
}
