package jclient;

import java.awt.Font;

/**
 * Told when the user changes the font of the windows it belongs to.
 */
public interface FontChangeListener {

    void onFontChanged( Font font);
}
