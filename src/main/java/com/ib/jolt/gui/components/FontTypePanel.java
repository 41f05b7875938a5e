package com.ib.jolt.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * A panel whose font follows a {@link FontTypeIf}. {@link #updateFonts()} takes the font again
 * from the font type, when there is one, and passes the panel's font on to its children; children
 * that manage their own fonts are asked to update them instead.
 */
public class FontTypePanel extends JPanel implements ConfigurableFontsIf {

    private static final long serialVersionUID = 1L;

    private FontTypeIf fontType;

    /** A panel with the default flow layout and no font type: it keeps the font it is given. */
    public FontTypePanel() {
        super();
    }

    /**
     * @param fontType where the font comes from; null to keep the font set on the panel
     * @param layout the layout; null for the default flow layout
     */
    public FontTypePanel( FontTypeIf fontType, LayoutManager layout) {
        super();
        if ( layout != null) {
            setLayout( layout);
        }
        this.fontType = fontType;
        if ( fontType != null) {
            setFont( fontType.getFont());
        }
    }

    public FontTypePanel( FontTypeIf fontType) {
        this( fontType, null);
    }

    public FontTypeIf getFontType() {
        return fontType;
    }

    /** Changes the font type and applies its font at once. */
    public void setFontType( FontTypeIf fontType) {
        this.fontType = fontType;
        updateFonts();
    }

    @Override
    public void updateFonts() {
        if ( fontType != null) {
            Font f = fontType.getFont();
            if ( f != null && f != getFont()) {
                setFont( f);
            }
        }
        applyToChildren( this, getFont());
        revalidate();
        repaint();
    }

    private static void applyToChildren( Container parent, Font font) {
        if ( font == null) {
            return;
        }
        for ( Component c : parent.getComponents()) {
            if ( c instanceof ConfigurableFontsIf) {
                ((ConfigurableFontsIf) c).updateFonts();
                continue;
            }
            if ( c.getFont() != font) {
                c.setFont( font);
            }
            if ( c instanceof Container) {
                applyToChildren( (Container) c, font);
            }
        }
    }
}
