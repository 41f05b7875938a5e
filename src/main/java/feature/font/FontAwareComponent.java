package feature.font;

import javax.swing.JPanel;

import veldaren.plaf.FontAware;

/**
 * A panel that restyles its content for the font type of the window it sits in: whenever the
 * font settings change, and when it is first added to a window.
 */
public abstract class FontAwareComponent extends JPanel implements FontAware {

    /** Restyles the content for the font type. */
    public abstract void applyFontType(FontType fontType);

    @Override
    public void applyFont(FontSupport fontSupport) {
        applyFontType(FontRegistry.fontTypeOf(this));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        applyFontType(FontRegistry.fontTypeOf(this));
    }
}
