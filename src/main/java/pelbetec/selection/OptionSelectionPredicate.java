package pelbetec.selection;

import java.util.function.Predicate;

import jclient.Contract2;

/** Tests on the value of a selected cell: an option contract, or a cell of an option chain. */
public enum OptionSelectionPredicate implements Predicate<HotkeySelection2>
{
    OPTION,
    OPTION_CHAIN;

    @Override
    public boolean test( HotkeySelection2 s )
    {
        if ( s == null )
        {
            return false;
        }
        if ( this == OPTION_CHAIN )
        {
            return s.getContext() == Context.OPTION_CHAIN || s.getContext() == Context.OPTION_EXERCISE_SIDECAR_OPTION_CHAIN;
        }
        Contract2 c = s.getContract();
        return c != null && c.isOption();
    }
}
