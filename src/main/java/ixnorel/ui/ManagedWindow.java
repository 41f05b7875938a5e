/*
 * A child window for one order, owned by the application's main frame, with its title built from
 * the message template and its settings taken from the same messages object. showWindow acts only
 * while WindowRegistry's shared context is non-null and the messages object reports itself
 * enabled; it then restores the main frame and presents this window. Closing runs the superclass
 * close and then notifies AccountChangeListener with the close label's key.
 */
package ixnorel.ui;

import feature.configure.plugins.custom.panel.AccountChangeListener;
import feature.messages.JournalToolBar;
import feature.messages.Message2;

import java.awt.Frame;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * One order's child window. Created only through {@link WindowRegistry}, hence package-private.
 */
final class ManagedWindow extends JournalToolBar
{
	private final Message2 config;

    @Override
    protected Tag primaryLabel()
    {
        return Tags.PRIMARY_LABEL;
    }

    @Override
    protected Tag secondaryLabel()
    {
        return Tags.SECONDARY_LABEL;
    }

    @Override
    protected boolean hasDefaultButton()
    {
        return false;
    }

    @Override
    protected boolean isCloseable()
    {
    	return true;
    }

    private ManagedWindow(Message2 messages, String title)
    {
        // The title is the template formatted with one argument, the given title; the main frame
        // is passed as the owner.
        super(getApplication().getMainFrame(), messages, messages.getTemplate().format(new String[]
        { title }));
        applySettings(messages.getSettings());
        // Kept so showWindow can check isEnabled each time it is called.
        this.config=messages;
      
    }

    /** Package entry point for {@link WindowRegistry}; the last argument is not used. */
    ManagedWindow(Message2 messages, String title, WindowCloser closer)
    {
        // The closer argument is dropped; WindowRegistry passes null here.
        this(messages, title);
    }
 
    /** Show this window when enabled. */
    public void showWindow()
    {
    	String[] cached = WindowRegistry.getContext();
    	boolean aware = config.isEnabled();		
    	// A null registry context hides nothing and shows nothing, even when config is enabled.
    	if (cached==null)
    	{		
    		return;
    	} 
    	else if (aware)
    	{	
    		// The main frame is made visible and set back to NORMAL before present() is called.
    		getApplication().getMainFrame().setVisible(true);
    		getApplication().getMainFrame().setState(Frame.NORMAL);
    		present();
    	}
    }
    
    @Override
    protected boolean tryClose()
    {
        
        // The superclass result is returned unchanged, and the listener update runs whether or not
        // the close succeeded.
        boolean clear = super.tryClose();
        AccountChangeListener.update(Tags.CLOSE_LABEL.key());
        return clear;
    }
}
