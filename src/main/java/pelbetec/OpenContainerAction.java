package pelbetec;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * Opens a new, empty tab window (a workspace) that pages can be added to, placed over the window
 * the command was run from.
 */
public class OpenContainerAction extends HotkeyAction
{
    private static final long serialVersionUID = 1L;

    public OpenContainerAction()
    {
        super( Tags.WORKSPACE_ITEM, ApplicationMode.UNKNOWN );
    }

    @Override
    public void execute( ClientContext context, Component source ) throws ActionException
    {
        ClientContext session = context != null ? context : ClientContext.getInstance();
        ActivatableContainer container = new ActivatableContainer( session, null, getLabel(), false, true );
        Window over = source == null ? null : SwingUtilities.getWindowAncestor( source );
        container.setLocationRelativeTo( over );
        container.setVisible( true );
        container.activate();
    }
}
