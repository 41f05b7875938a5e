package jalrorio;

/** A kind of combination a user can trade from a series table, such as a strategy of the menu. */
public interface ComboType {

    /** The key that identifies the kind of combination. */
    String getKey();
}
