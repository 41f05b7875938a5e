package jclient;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

import jsecdef.SecdefResponse;

/** Shows the wait cursor on a window while a definition request is out, and hands the answer on. */
public class WindowRequestCallback implements PortfolioTableListener {

    private final Window2 window;
    private final PortfolioTableListener delegate;

    public WindowRequestCallback( Window2 window, PortfolioTableListener delegate) {
        this.window = window;
        this.delegate = delegate;
        if ( window != null) {
            window.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
        }
    }

    @Override
    public void process( SecdefResponse response) {
        SwingUtilities.invokeLater( () -> {
            if ( window != null) {
                window.setCursor( Cursor.getDefaultCursor());
            }
            delegate.process( response);
        });
    }
}
