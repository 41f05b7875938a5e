package veldaren;

import java.awt.event.MouseEvent;

/**
 * Deferred check that turns a press and release on the date editor into a click.
 */
class DateEditorClickTask implements Runnable
{
    DateEditorClickTask( AccountChangeListener datecelleditor, MouseEvent mouseevent )
    {
        listener   = datecelleditor;
        mouseEvent = mouseevent;
    }

    @Override
    public void run()
    {
        // The click fires only while still pending and when release and press positions differ by
        // less than 2: press 40 with release 41 passes, 42 does not. Clearing pending first means
        // a second run for the same gesture does nothing.
        if ( JTSDateCellEditor.isClickPending( listener.editor ) && (Math.abs( JTSDateCellEditor.getReleasePosition( listener.editor ) - JTSDateCellEditor.getPressPosition( listener.editor ) ) < 2) )
        {
            JTSDateCellEditor.setClickPending( listener.editor, false );
            JTSDateCellEditor.setLastClickTime( listener.editor, System.currentTimeMillis() );
            JTSDateCellEditor.getClickHandler( listener.editor ).handleClick( mouseEvent );
        }
    }

    final AccountChangeListener listener;
    final MouseEvent        mouseEvent;
}
