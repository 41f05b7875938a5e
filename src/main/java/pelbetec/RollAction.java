package pelbetec;

import java.util.List;
import java.util.Objects;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.Contract2;

/**
 * The roll of a position: closing it and opening the same position at another expiry. Tells
 * whether an action is a roll and whether a combo panel holds one.
 */
public final class RollAction
{
    /** The name roll actions go by. */
    public static final String ROLL = "ROLL";

    private RollAction()
    {
    }

    /** Whether the action is a roll: named ROLL, or an enum or action whose name is. */
    public static boolean isRoll( Object action )
    {
        if ( action == null )
        {
            return false;
        }
        String name = action instanceof Enum ? ( (Enum<?>) action ).name() : action.toString();
        return ROLL.equalsIgnoreCase( name );
    }

    /** Whether the combo panel holds a roll: two legs of one symbol and right, bought and sold, at different expiries. */
    public static boolean isApplicable( trader.option.combo.OptionComboPanel panel )
    {
        if ( panel == null )
        {
            return false;
        }
        ComboDefinition combo = panel.getChain();
        if ( combo == null )
        {
            return false;
        }
        List<ComboLeg> legs = combo.getLegs();
        if ( legs.size() != 2 || legs.get( 0 ).isBuy() == legs.get( 1 ).isBuy() )
        {
            return false;
        }
        Contract2 a = legs.get( 0 ).getContract();
        Contract2 b = legs.get( 1 ).getContract();
        if ( Contract2.isEmpty( a ) || Contract2.isEmpty( b ) )
        {
            return false;
        }
        return Objects.equals( a.getSymbol(), b.getSymbol() ) && a.getRight() == b.getRight()
                && !Objects.equals( a.getExpiry(), b.getExpiry() );
    }
}
