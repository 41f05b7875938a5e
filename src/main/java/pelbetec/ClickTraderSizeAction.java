package pelbetec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import veldaren.spinner.JtsOrderSpinner;

/**
 * Changes the order size of the click trader the hotkey runs in: the window's order size
 * spinner moves getStep() steps, up for a positive step and down for a negative one. The spinner's
 * own step follows the contract, so one step is one size increment of the contract.
 */
public abstract class ClickTraderSizeAction extends HotkeyAction
{
    private static final long serialVersionUID = 1L;

    protected ClickTraderSizeAction( String key, String description )
    {
        super( key, (Object) description, ApplicationMode.TRADING );
    }

    protected ClickTraderSizeAction( String key )
    {
        super( key, ApplicationMode.TRADING );
    }

    /** Steps the size moves per run: positive to increase, negative to decrease. */
    public abstract int getStep();

    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        JSpinner spinner = findSizeSpinner( source );
        if ( spinner == null )
        {
            throw new ActionException( getLabel() );
        }
        int step = getStep();
        for ( int i = 0; i < Math.abs( step ); i++ )
        {
            Object next = step > 0 ? spinner.getNextValue() : spinner.getPreviousValue();
            if ( next == null )
            {
                break;
            }
            spinner.setValue( next );
        }
    }

    /** The order size spinner of the window holding the component, or null. */
    static JSpinner findSizeSpinner( Component source )
    {
        if ( source == null )
        {
            return null;
        }
        Window window = source instanceof Window ? (Window) source : SwingUtilities.getWindowAncestor( source );
        return window == null ? null : find( window );
    }

    private static JSpinner find( Container container )
    {
        for ( Component child : container.getComponents() )
        {
            if ( child instanceof JtsOrderSpinner && child.isShowing() )
            {
                return (JSpinner) child;
            }
            if ( child instanceof Container )
            {
                JSpinner found = find( (Container) child );
                if ( found != null )
                {
                    return found;
                }
            }
        }
        return null;
    }
}
