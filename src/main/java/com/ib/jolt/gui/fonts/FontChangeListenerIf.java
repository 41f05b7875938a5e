package com.ib.jolt.gui.fonts;

/**
 * Told when the base font of a font manager changes.
 */
@FunctionalInterface
public interface FontChangeListenerIf {

    void onFontChanged(FontMgrIf fontManager);
}
