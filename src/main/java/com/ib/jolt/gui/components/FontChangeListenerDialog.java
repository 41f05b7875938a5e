package com.ib.jolt.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontChangeListenerIf;
import com.ib.jolt.gui.fonts.FontMgrIf;

/**
 * A dialog that follows the base font of its font manager: when the font changes its components
 * take the new font and the dialog is laid out again. Disposing it stops the listening.
 */
public class FontChangeListenerDialog extends JDialog implements FontChangeListenerIf {

    private static final long serialVersionUID = 1L;

    private final FontMgrIf fontMgr;

    public FontChangeListenerDialog(FontMgrIf fontMgr, Window parent, String title, ModalityType modality) {
        super(parent, title, modality);
        this.fontMgr = fontMgr;
        if (fontMgr != null) {
            fontMgr.addFontChangeListener(this);
            setFont(fontMgr.getBaseFont());
        }
    }

    public FontMgrIf getFontMgr() {
        return fontMgr;
    }

    /** Applies the manager's base font to the dialog's components; a null manager means the dialog's own. */
    @Override
    public void onFontChanged(FontMgrIf manager) {
        FontMgrIf mgr = manager != null ? manager : fontMgr;
        if (mgr == null) {
            return;
        }
        Font font = mgr.getBaseFont();
        setFont(font);
        applyFont(getContentPane(), font);
        SwingUtilities.updateComponentTreeUI(this);
        if (isVisible()) {
            pack();
        }
    }

    private static void applyFont(Component c, Font font) {
        if (c instanceof ConfigurableFontsIf) {
            c.setFont(font);
            ((ConfigurableFontsIf) c).updateFonts();
            return;
        }
        c.setFont(font);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                applyFont(child, font);
            }
        }
    }

    @Override
    public void dispose() {
        if (fontMgr != null) {
            fontMgr.removeFontChangeListener(this);
        }
        super.dispose();
    }
}
