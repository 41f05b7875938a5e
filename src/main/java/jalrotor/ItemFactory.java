package jalrotor;

/** Tells the text a row of an account combo box shows for its value. */
public interface ItemFactory {
    String describe(Object value);
}
