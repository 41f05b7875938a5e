package feature.combo.predefined;

import javax.swing.table.TableCellRenderer;

import feature.font.FontType;

import jclient.ClientContext;

/**
 * What the rows and columns of the predefined combo list share: the session the definitions are
 * loaded through and the font type the rows show in.
 */
class PredefinedComboUtil {
    private final ClientContext context;
    private volatile FontType fontType;

    PredefinedComboUtil(ClientContext context, FontType fontType) {
        this.context = context;
        this.fontType = fontType == null ? FontType.GLOBAL : fontType;
    }

    public FontType getFontType() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType == null ? FontType.GLOBAL : fontType;
    }

    /** The session the list loads the definitions' details through. */
    static ClientContext contextOf(PredefinedComboUtil dialog) {
        return dialog.context;
    }

    /** A renderer showing a combo's name with its packs-and-bundles badge. */
    static TableCellRenderer createRenderer() {
        return new PredefinedComboCell();
    }
}
