package veldaren;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;

import javax.swing.JList;

import veldaren.table.EditorComponent;
import veldaren.table.ValueEditorPopup;

/**
 * The drop-down list of a combo's choices, opened below the combo. The picked choice is given
 * to the combo, and the listener set with setListener is told of the click.
 */
public class ComboPopup2<T> extends ValueEditorPopup<T>
{
    private static final int EMPTY_LIST_HEIGHT = 92;

    public ComboPopup2( EditorComponent<T> combo )
    {
        super( combo, false );
    }

    public void setListener( ComboListener listener )
    {
        setClickHandler( listener );
    }

    /** True while the list is open. */
    public boolean isPopupVisible()
    {
        return isDialogVisible();
    }

    /** Shows the choices with the selected one highlighted (none when it is not among them). */
    public void setChoices( List<T> choices, T selected )
    {
        setItemsWithSelection( choices, selected );
        if ( selected == null || !choices.contains( selected ) )
            clearSelection2();
    }

    /** Selects the row; -1 clears the selection. */
    public void setSelectedIndex( int index )
    {
        if ( index < 0 )
            clearSelection2();
        else
            getList().setSelectedIndex( index );
    }

    /** Opens the list at the screen point, sized to its rows in the font. */
    public void showPopup( Window window, Point location, Font font )
    {
        if ( window == null )
            return;
        setPopupFont( font );
        Dimension size = new Dimension();
        layoutPopup( size, location, font );
        showDialog( window, size, location );
    }

    /** Opens the list when the combo opens on a single click; placed as by showPopup. */
    public void showPopupOnSingleClick( Window window, Point location, Font font )
    {
        showPopup( window, location, font );
    }

    private void layoutPopup( Dimension size, Point location, Font font )
    {
        JList<T> list = getList();
        double height = list.getModel().getSize() > 0 ? list.getPreferredSize().height + 2 : EMPTY_LIST_HEIGHT;
        double width = 0;
        java.awt.FontMetrics metrics = list.getFontMetrics( font != null ? font : list.getFont() );
        for ( int i = 0; i < list.getModel().getSize(); i++ )
        {
            Object value = list.getModel().getElementAt( i );
            width = Math.max( width, metrics.stringWidth( value == null ? "" : value.toString() ) + 12 );
        }
        EditorComponent<T> sink = getValueSink();
        Rectangle bounds = new Rectangle( location, size );
        if ( sink != null )
            sink.placeBelow( sink.getBounds(), bounds, height, width );
        else
            bounds.setSize( ( int ) Math.ceil( width ), ( int ) Math.ceil( height ) );
        location.setLocation( bounds.getLocation() );
        size.setSize( bounds.width, bounds.height );
    }
}
