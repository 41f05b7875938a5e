package jalrotor.trades;

/**
 * An item of the day selector, of one of the kinds in {@link IDaySelectorComboItem$Type}.
 */
public interface IDaySelectorComboItem extends ComboItem {
    IDaySelectorComboItem$Type getItemType();

    @Override
    default IDaySelectorComboItem$Type getType() {
        return getItemType();
    }
}
