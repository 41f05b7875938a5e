package feature.blotter;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The colors of a blotter's frame: the border around the blotter and the border of the selected
 * row. Each is picked on its own row; listeners of "color" hear every change.
 */
class BlotterSettingsPanel extends JPanel {

    private final BorderSettingsPanel borderColor;
    private final BorderSettingsPanel selectionColor;

    BlotterSettingsPanel(Color border, Color selection) {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        borderColor = new BorderSettingsPanel(Language.get("Border_Color"), border, this);
        selectionColor = new BorderSettingsPanel(Language.get("Selection_Border_Color"), selection, this);
        add(borderColor);
        add(selectionColor);
    }

    Color getBorderColor() {
        return borderColor.currentColor();
    }

    Color getSelectionColor() {
        return selectionColor.currentColor();
    }

    /** Listens to changes of both colors; the source tells which row changed. */
    void addColorListener(PropertyChangeListener listener) {
        borderColor.addPropertyChangeListener(BorderSettingsPanel.COLOR_PROPERTY, listener);
        selectionColor.addPropertyChangeListener(BorderSettingsPanel.COLOR_PROPERTY, listener);
    }
}
