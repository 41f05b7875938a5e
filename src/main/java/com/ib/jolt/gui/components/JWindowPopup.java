package com.ib.jolt.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A borderless popup window showing one component next to the component that invoked it. It is
 * placed at the invoker's screen location moved by the offset, closes on Escape or when it loses
 * the focus, and runs the hide callback once when it is disposed.
 *
 * @param <C> the type of the content shown
 */
public class JWindowPopup<C extends Component> extends JWindow {

    private static final long serialVersionUID = 1L;
    private static final String CLOSE_ACTION = "jwindowpopup.close";

    private final Component invoker;
    private final C content;
    private final Point offset;
    private final Runnable onHide;
    private boolean disposed;

    /**
     * @param invoker the component the popup belongs to and is placed against
     * @param content the component shown in the popup
     * @param offset where the popup goes relative to the invoker's top left corner; null for
     *            just below the invoker
     * @param onHide run once when the popup is disposed; may be null
     */
    public JWindowPopup( Component invoker, C content, Point offset, Runnable onHide) {
        super( invoker == null ? null : SwingUtilities.getWindowAncestor( invoker));
        this.invoker = invoker;
        this.content = content;
        this.offset = offset != null ? new Point( offset) : null;
        this.onHide = onHide;
        getContentPane().setLayout( new BorderLayout());
        if ( content != null) {
            getContentPane().add( content, BorderLayout.CENTER);
        }
        setFocusableWindowState( true);
        JComponent root = getRootPane();
        root.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0), CLOSE_ACTION);
        root.getActionMap().put( CLOSE_ACTION, new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed( ActionEvent e) {
                dispose();
            }
        });
        addWindowFocusListener( new WindowAdapter() {
            @Override
            public void windowLostFocus( WindowEvent e) {
                Window opposite = e.getOppositeWindow();
                // Focus moving into a window the popup owns (e.g. a nested popup) keeps it open.
                if ( opposite == null || opposite.getOwner() != JWindowPopup.this) {
                    dispose();
                }
            }
        });
        pack();
    }

    public Component getInvoker() {
        return invoker;
    }

    public C getContent() {
        return content;
    }

    /** Where the popup goes on the screen: the invoker's corner moved by the offset. */
    public Point computeLocation() {
        Point p = new Point( 0, 0);
        if ( invoker != null && invoker.isShowing()) {
            p = invoker.getLocationOnScreen();
            if ( offset == null) {
                p.translate( 0, invoker.getHeight());
            }
        }
        if ( offset != null) {
            p.translate( offset.x, offset.y);
        }
        return p;
    }

    /** Showing the popup sizes it to its content and places it first. */
    @Override
    public void setVisible( boolean visible) {
        if ( visible && !disposed) {
            pack();
            setLocation( computeLocation());
        }
        super.setVisible( visible);
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Called once when the popup is disposed; runs the hide callback. */
    public void onDispose() {
        if ( onHide != null) {
            onHide.run();
        }
    }

    @Override
    public void dispose() {
        if ( !disposed) {
            disposed = true;
            onDispose();
        }
        super.dispose();
    }
}
