package feature.configure.panels.generic;

import java.awt.Font;

/**
 * A settings panel that can tell whether it holds unsaved input and whether it was destroyed, and
 * that takes a font for itself and its child panels.
 */
public interface Configurable {

    boolean isDestroyed();

    /** Whether the shown values differ from the stored ones. */
    boolean hasUnsavedChanges();

    /** Sets the font of the panel and of every child panel. */
    void setFontRecursive(Font font);
}
