package pelbetec.selection;

import java.awt.Component;

/** A table or view that lists its selected rows as selections. */
public interface SelectionSource extends SelectionProvider
{
    /** Text of the selection, e.g. for logs; the selections joined by default. */
    default String getSelectionText()
    {
        HotkeySelection2[] s = getSelections( HotkeySelection.NONE );
        StringBuilder sb = new StringBuilder();
        if ( s != null )
        {
            for ( HotkeySelection2 h : s )
            {
                if ( sb.length() > 0 )
                {
                    sb.append( ", " );
                }
                sb.append( h );
            }
        }
        return sb.toString();
    }

    /** Where windows opened from the selection go: this component's link group. */
    default SelectionContext createContext()
    {
        return this instanceof Component ? SelectionContext.forComponent( (Component) this ) : SelectionContext.DEFAULT;
    }
}
