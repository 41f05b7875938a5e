package jfa;

/**
 * Turns the data the user edited into the model's data: rebuild recomputes it, commit makes it
 * the model's current data.
 */
public interface Converter {

    /** Recomputes the model's data from the edited data. */
    void rebuild();

    /** Makes the recomputed data the model's current data. */
    void commit();
}
