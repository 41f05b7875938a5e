/*
 * Panel that stacks a price offset editor above a price fields editor, both built from the same
 * UpdatePricesParameters. setParameters pushes new parameters to both editors, and getValue
 * collects their validation errors.
 */
package pelbetec;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import veldaren.massedit.MassEditMode;
import veldaren.massedit.PriceFieldsEditor;
import veldaren.massedit.PriceOffsetEditor;
import trader.order.UpdatePricesParameters;

public class UpdatePricesPanel extends JPanel {
    private PriceOffsetEditor topEditor;
    private PriceFieldsEditor bottomEditor;

    public UpdatePricesPanel(UpdatePricesParameters Updatepricesparameters) {
        topEditor = new PriceOffsetEditor(Updatepricesparameters, new EventTypeMapping(this));
        bottomEditor = new PriceFieldsEditor(null, Updatepricesparameters, MassEditMode.PRICES, false, false, false, false);
        // Axis 1 is BoxLayout.Y_AXIS, so the offset editor sits above the fields editor.
        setLayout(new BoxLayout(this, 1));
        add(topEditor);
        add(bottomEditor);
    }

    /**
     * Returns error text rather than a value: null when neither editor reports an error, the
     * single error when only one does, or both joined top-first with no separator (for example,
     * "A" and "B" give "AB").
     */
    public String getValue() {
        String s = topEditor.getError();
        if (HotkeyAction.flags() == null) {
            String b = bottomEditor.getError();
            s = s == null ? b : b == null ? s : s + b;
        }
        return s;
    }

    public void setParameters(UpdatePricesParameters Updatepricesparameters) {
        topEditor.setParameters(Updatepricesparameters);
        bottomEditor.setParameters(Updatepricesparameters);
    }
}
