package trader.option.combo;

/** The model behind an option combo table: what may act on the combo it shows. */
public final class OptionComboTableModel {
    private OptionComboTableModel() {
    }

    /** A source of actions on the combo, told when the combo changes so it can update them. */
    public interface ActionSource {
        void onComboChanged(ComboContext context);
    }
}
