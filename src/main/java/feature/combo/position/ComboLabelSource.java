package feature.combo.position;

import jfix.Label;

/**
 * A row that shows a combo position under the combo's label.
 */
public interface ComboLabelSource {

    /** The label of the combo the row shows; null for rows of other positions. */
    Label getComboLabel();

    void setComboLabel(Label label);
}
