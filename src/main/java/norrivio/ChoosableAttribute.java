package norrivio;

/** An attribute whose value is picked from a set of choices, each with a name to show. */
public interface ChoosableAttribute<E>
{
    /** The choices offered for the order; null where the attribute is not offered. */
    E[] getChoices( jclient.Order order, Attributes attributes, syvivio.IbTypes types );

    /** The class of the choices. */
    Class<? extends Object> getValueClass();

    /** The choice currently held. */
    E getChoice();

    void setChoice( E choice );

    /** The name the choice is shown under. */
    String getDisplayName( E choice );

    /** True for the choice that stands for "nothing picked". */
    boolean isEmptyChoice( E choice );
}
