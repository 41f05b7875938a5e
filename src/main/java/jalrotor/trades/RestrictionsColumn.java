package jalrotor.trades;

import javax.swing.JCheckBox;

/**
 * Day selector entry that keeps the chosen days as the saved range; the popup's label is drawn
 * beside it.
 */
public class RestrictionsColumn extends JCheckBox implements ClearingHandler {

    public RestrictionsColumn(String text, boolean selected) {
        super(text, selected);
    }

    @Override
    public IDaySelectorComboItem$Type getItemType() {
        return IDaySelectorComboItem$Type.SAVE_RANGE;
    }

    @Override
    public String toString() {
        return getText();
    }
}
