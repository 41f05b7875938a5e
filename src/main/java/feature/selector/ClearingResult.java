package feature.selector;

import feature.font.FontType;

import java.awt.event.ActionListener;

/**
 * The tri-state check box drawn in front of a row to select it and its children; the listener is
 * told each time the user clicks it.
 */
public class ClearingResult extends TristateCheckBox {
    private final Style style = new Style();

    public ClearingResult(ActionListener listener) {
        super();
        setOpaque(false);
        if (listener != null) {
            addActionListener(listener);
        }
    }

    /** A check box with the text, icon (none for null) and state; the listener, when given, hears of clicks. */
    public ClearingResult(String text, javax.swing.Icon icon, TristateCheckBox$State state, ActionListener listener) {
        super(text);
        setOpaque(false);
        if (icon != null) {
            setIcon(icon);
        }
        setState(state);
        if (listener != null) {
            addActionListener(listener);
        }
    }

    /** The look of the check box. */
    public Style style() {
        return this.style;
    }

    /** Shows the selection state of the row the check box stands for. */
    public void setSelectionState(TristateCheckBox$State state) {
        setState(state);
    }

    /** The font the check box is drawn with, by font type. */
    public final class Style {
        private FontType fontType;

        public FontType getFontType() {
            return this.fontType;
        }

        public void setFontType(FontType fontType) {
            this.fontType = fontType;
            if (fontType != null) {
                setFont(fontType.font());
            }
        }
    }
}
