package pelbetec.selection;

import java.util.function.Predicate;

import jclient.TableRow;

/** Kinds of selected item: any item, or an order row. */
public enum SelectionKind implements Predicate<HotkeySelection2>
{
    DEFAULT,
    ORDER;

    @Override
    public boolean test( HotkeySelection2 s )
    {
        if ( s == null )
        {
            return false;
        }
        return this == DEFAULT || s.getTarget() instanceof TableRow;
    }
}
