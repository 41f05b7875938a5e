package trader.order.entry.scale;

import javax.swing.JCheckBox;

/**
 * A check box of the scale form.
 */
final class ScaleCheckBox extends JCheckBox {

    ScaleCheckBox(String text) {
        super(text);
    }

    boolean isChecked() {
        return isSelected();
    }
}
