package jclient;

import javax.swing.JFrame;

import belvalio.DisplayType;

/**
 * The application's main window: the frame the session's toolbar, menus and pages live in. It
 * becomes the session's main frame when made.
 */
public class MainWindow extends JFrame {

    private final ClientContext context;

    public MainWindow( ClientContext context, String title) {
        super( title);
        this.context = context != null ? context : ClientContext.getInstance();
        this.context.setMainFrame( this);
    }

    /** The session the window belongs to. */
    public ClientContext getFrameContext() {
        return context;
    }

    /** Makes the display type the session's price display and redraws the window's tables. */
    public void apply( DisplayType displayType) {
        context.getSettings().setDisplayType( displayType);
        repaint();
    }
}
