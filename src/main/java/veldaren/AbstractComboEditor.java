package veldaren;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The editor shown in place of a combo box's text while the user picks or edits its value.
 * Subclasses lay out their parts and resize with the combo.
 */
public abstract class AbstractComboEditor extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<?> combo;

    protected AbstractComboEditor(JComboBox<?> combo) {
        super(new BorderLayout());
        this.combo = combo;
        setOpaque(false);
    }

    /** The combo box the editor belongs to. */
    public JComboBox<?> getCombo() {
        return combo;
    }

    /** Applies the font to the editor's parts. */
    public void a(Font font) {
        setFont(font);
        revalidate();
    }
}
