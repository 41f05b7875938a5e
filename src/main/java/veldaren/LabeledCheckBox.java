package veldaren;

import ji18n.Language;

import veldaren.plaf.StyledCheckBox;

/**
 * Check box labelled with the text of a language key, with an optional tool tip key.
 */
public class LabeledCheckBox extends StyledCheckBox {

    public LabeledCheckBox(String textKey, boolean selected, String toolTipKey) {
        super(textKey == null ? null : Language.get(textKey));
        setSelected(selected);
        if (toolTipKey != null) {
            setToolTipText(Language.get(toolTipKey));
        }
    }
}
