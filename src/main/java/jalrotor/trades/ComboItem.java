package jalrotor.trades;

/**
 * An entry of a day combo as the pages read it: the kind of entry it is.
 */
public interface ComboItem {
    IDaySelectorComboItem$Type getType();
}
