/*
 * Check box whose check mark and icon follow a per-product state kept by the book context. DEFAULT
 * shows a gray check icon, and any other state shows the look and feel's radio icon. applyState is
 * the package entry point, and a product with no recorded state leaves the box unchanged.
 */
package feature.configure.panels.custom;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.plaf.basic.BasicRadioButtonUI;

import veldaren.plaf.JtsCheckBoxUI;

public final class TriStateCheckBox extends JCheckBox {

    public static final Color GRAY_COLOR = Color.LIGHT_GRAY;

    private final Icon radioIcon = ((BasicRadioButtonUI) getUI()).getDefaultIcon();
    private final Icon defaultIcon = new JtsCheckBoxUI()
            .createCheckIcon(GRAY_COLOR);

    private TriStateCheckBox() {
    }

    static void applyState(TriStateCheckBox c, ColumnDefinition contractColumn, DateFormatContext book) {
        c.updateState(contractColumn, book);
    }

    private void updateState(ColumnDefinition contractColumn, DateFormatContext book) {
        ProductGroupDefinitionPanel$TriStateCheckBox$State state = DateFormatContext
                .getStates(book).get(contractColumn.supportedProduct());
        if (state == null) {
            return;
        }

        // The book decides the check mark from both the state and the product, not from the state
        // alone.
        setSelected(book.isChecked(state, contractColumn.supportedProduct()));
        if (state == ProductGroupDefinitionPanel$TriStateCheckBox$State.DEFAULT) {
            setIcon(defaultIcon);
        } else {
            setIcon(radioIcon);
        }
    }
}
