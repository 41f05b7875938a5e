package jalrorio;

/** An entry of the strategy menu: a combo strategy a user can pick by name. */
public interface StrategyItem extends ComboType {

    /** The name shown in the menu. */
    String getName();

    /** The key that identifies the strategy across reloads of the menu. */
    @Override
    String getKey();

    /** Whether the user defined this strategy; such entries stay out of the standard menu. */
    boolean isCustom();
}
