package veldaren;

import javax.swing.JButton;

/**
 * Gives buttons the normal or the small font of a bar.
 */
public interface ButtonFontStyler {

    void setNormalFont(JButton button);

    void setSmallFont(JButton button);

    /** The same, with a flag the styler may use to decide. */
    void setNormalFont(boolean flag, JButton button);

    void setSmallFont(boolean flag, JButton button);
}
