package feature.blotter;

import javax.swing.SwingConstants;

import feature.font.FontType;

import jalrotor.trades.DaySelectorCombo;
import jalrotor.trades.SelectorItem;

/**
 * The day combo of a blotter page: drawn in the blotter font, its popup lined up with the combo's
 * left edge.
 */
class DaySelectorComboImpl extends DaySelectorCombo<SelectorItem> {

    private static final long serialVersionUID = 1L;

    DaySelectorComboImpl(SelectorComboModel model) {
        super(model);
        setFontType(FontType.BLOTTER);
        setPopupAlignment(SwingConstants.LEFT);
    }
}
