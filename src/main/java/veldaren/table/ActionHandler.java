package veldaren.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

import trader.common.document.JtsTextField;

/**
 * Shows or hides a panel as the focus moves between a show field, a hide field and the other
 * components registered with it. A focus change is acted on a moment later, so a quick pass
 * through several fields acts once.
 */
public class ActionHandler implements FocusListener
{
    private static final int DELAY_MS = 100;

    private final JComponent panel;
    private final JtsTextField showField;
    private final JtsTextField hideField;
    private JComponent focusedComponent;
    private final FocusChangeTask focusTask = new FocusChangeTask( this);
    private final ShowPanelTask showTask = new ShowPanelTask( this);
    private final HidePanelTask hideTask = new HidePanelTask( this);

    public ActionHandler( JComponent panel, JtsTextField showField, JtsTextField hideField)
    {
        this.panel = panel;
        this.showField = showField;
        this.hideField = hideField;
        register( showField);
        register( hideField);
    }

    /** Makes focus changes of the component count as well. */
    public void register( JComponent component)
    {
        if ( component != null)
        {
            component.addFocusListener( this);
        }
    }

    public void unregister( JComponent component)
    {
        if ( component != null)
        {
            component.removeFocusListener( this);
        }
    }

    @Override
    public void focusGained( FocusEvent e)
    {
        Component c = e.getComponent();
        focusedComponent = c instanceof JComponent ? ( JComponent) c : null;
        focusTask.schedule( DELAY_MS);
    }

    @Override
    public void focusLost( FocusEvent e)
    {
        // Focus leaving to an unregistered component forgets the focused one.
        if ( e.getComponent() == focusedComponent)
        {
            focusedComponent = null;
        }
    }

    /** Shows the panel after the delay. */
    public void scheduleShow()
    {
        hideTask.cancel();
        showTask.schedule( DELAY_MS);
    }

    /** Hides the panel after the delay. */
    public void scheduleHide()
    {
        showTask.cancel();
        hideTask.schedule( DELAY_MS);
    }

    public boolean isPanelShown()
    {
        return panel.isVisible();
    }

    private void setPanelVisible( boolean visible)
    {
        if ( panel.isVisible() == visible)
        {
            return;
        }
        panel.setVisible( visible);
        Container parent = panel.getParent();
        if ( parent != null)
        {
            parent.revalidate();
            parent.repaint();
        }
    }

    static JComponent getFocusedComponent( ActionHandler handler)
    {
        return handler.focusedComponent;
    }

    static JtsTextField getShowField( ActionHandler handler)
    {
        return handler.showField;
    }

    static JtsTextField getHideField( ActionHandler handler)
    {
        return handler.hideField;
    }

    static void showPanel( ActionHandler handler)
    {
        handler.setPanelVisible( true);
    }

    static void hidePanel( ActionHandler handler)
    {
        handler.setPanelVisible( false);
    }
}
