package jcolumn.model;

/**
 * Marks the columns whose values depend on the option pricing model in use, so that they are
 * recomputed when the model changes.
 */
public interface ModelAware {
}
