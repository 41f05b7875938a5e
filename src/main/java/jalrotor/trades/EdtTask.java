package jalrotor.trades;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/** Look of a day selector combo: the standard one with the day popup, which it keeps at hand. */
public class EdtTask extends BasicComboBoxUI {

    /** The day popup of the combo, or null before the look is installed. */
    @SuppressWarnings("rawtypes")
    public TradeComboPopup getTradePopup() {
        return popup instanceof TradeComboPopup ? (TradeComboPopup) popup : null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected ComboPopup createPopup() {
        TradeComboPopup dayPopup = new TradeComboPopup((DaySelectorCombo) comboBox);
        // The popup's look is installed again once the popup is set up, so its frame is the day
        // popup's own rather than the one the standard popup sets up.
        dayPopup.updateUI();
        return dayPopup;
    }
}
