package jcolumn.composite;

/**
 * A label or column that asks for more (or less) width than its preferred size gives, in pixels.
 */
public interface eventDescriptionFieldKey {

    int getPreferredWidthDelta();
}
