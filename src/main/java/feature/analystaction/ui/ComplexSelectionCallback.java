package feature.analystaction.ui;

import javax.swing.JLabel;

/** Header labels that open a selection menu: the label takes the current look before its font is set. */
public final class ComplexSelectionCallback {

    private ComplexSelectionCallback() {
    }

    /** Renews the label's look, so a theme change since it was made shows. */
    public static void apply(JLabel label) {
        if (label != null) {
            label.updateUI();
        }
    }
}
