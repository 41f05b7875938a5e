package pelbetec.selection;

import java.awt.Point;

/** A selection of a table row, as tables list them for their provider. */
public class HotkeySelectionItem<T> extends HotkeySelection2<T>
{
    public HotkeySelectionItem( T target, Object info, HotkeySelection source )
    {
        super( target, info, source );
    }

    public HotkeySelectionItem( T target, Object info, HotkeySelection source, Object event, Point point )
    {
        super( target, info, source, event, point );
    }
}
