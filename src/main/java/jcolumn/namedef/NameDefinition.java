package jcolumn.namedef;

/**
 * A model that defines named columns (e.g. the quote models whose rows name the fields shown), so
 * the column definitions it holds can be looked up by name.
 */
public interface NameDefinition {

    /** The name the model's definitions are kept under: the model's class name unless it names its own. */
    default String getDefinitionName() {
        return getClass().getSimpleName();
    }
}
