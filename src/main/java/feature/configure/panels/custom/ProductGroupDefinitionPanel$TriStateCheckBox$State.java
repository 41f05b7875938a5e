package feature.configure.panels.custom;

/**
 * The choice of a product type in a product group definition: left to the group's default, or
 * chosen explicitly on or off.
 */
public enum ProductGroupDefinitionPanel$TriStateCheckBox$State {
    /** The group's default decides. */
    DEFAULT,
    /** Chosen on. */
    SELECTED,
    /** Chosen off. */
    DESELECTED
}
