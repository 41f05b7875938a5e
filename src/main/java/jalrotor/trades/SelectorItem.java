package jalrotor.trades;

/**
 * The model behind a page's day combo: the day entries of a {@link DaySelectorComboModel} for the
 * page that owns the combo.
 */
public class SelectorItem extends DaySelectorComboModel {

    private static final long serialVersionUID = 1L;

    public SelectorItem(Mode mode) {
        super(mode);
    }
}
