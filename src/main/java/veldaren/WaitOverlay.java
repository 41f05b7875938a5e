/*
 * Covers the owner window's layered pane with a full-size component. Once the subclass's
 * getElapsed reaches the delay (1000 ms by default), it paints a centred localized wait message in
 * white on a half-transparent black box. attach registers the owner listener, removes any other
 * WaitOverlay already on the layered pane and adds this one at depth 600; detach and dismiss
 * remove it and the listener and repaint the owner.
 */
package veldaren;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;

import ji18n.Language;

import twslaunch.veldaren.Dismissable;
import twslaunch.veldaren.plaf.ButtonPaintUtil;

/**
 * Overlay placed on the window's layered pane that shows a wait message
 * once the elapsed time reaches the delay.
 */
public abstract class WaitOverlay extends JComponent implements Dismissable
{
	/**
	 * Must also be a RootPaneContainer; attach, repaintLayer and detach cast it.
	 */
	private final Window owner;
	private final long delayMillis;
	/**
	 * Used only when the scale flag is zero and the component has no font of its own.
	 */
	private final Font fontWhenNotInitialized;

	public Window getWindow()
	{
		return owner;
	}

	protected abstract long getElapsed();

	public WaitOverlay( Window owner, Font fontWhenNotInitialized )
	{
		this( owner, 1000L, fontWhenNotInitialized );
	}

	public WaitOverlay( Window owner, long delayMillis, Font fontWhenNotInitialized )
	{
		this.owner = owner;
		this.delayMillis = delayMillis;
		this.fontWhenNotInitialized = fontWhenNotInitialized;
	}

	protected void attachAndFocus()
	{
		owner.requestFocus();
		attach();
	}

	public final void attach()
	{
	   final RootPaneContainer rpc = (RootPaneContainer) owner;
	   owner.addComponentListener( listener );
	   JLayeredPane topBar = rpc.getLayeredPane();
       // remove any existing wait overlay
       for( int i=topBar.getComponentCount()-1; i>=0; --i)
       {
    	   // Only overlays are removed. Walking from the top index down keeps the remaining
    	   // indices valid after each removal.
    	   if( topBar.getComponent(i) instanceof WaitOverlay )
       			topBar.remove(i);
       }

       // The size is taken from the layered pane once, at attach time.
       setBounds( 0, 0, topBar.getWidth(), topBar.getHeight() );
       // Index 0 puts it in front of other components in the same layer.
       topBar.add( this, LAYER, 0 );
	}

    /**
     * Removing then adding the listener leaves a single registration if there was at most one
     * before; paintImmediately then paints the whole layered pane synchronously instead of
     * queueing a repaint.
     */
    protected void repaintLayer()
    {
        final RootPaneContainer rpc = (RootPaneContainer) owner;
        owner.removeComponentListener( listener );
        owner.addComponentListener( listener );
        JLayeredPane topBar = rpc.getLayeredPane();
        topBar.paintImmediately( 0, 0, topBar.getWidth(), topBar.getHeight() );
    }

    @Override
	public void dismiss()
	{
		detach();
	}

	public void detach()
	{
		( ( RootPaneContainer )owner ).getLayeredPane().remove( this );
		owner.removeComponentListener( listener );
		owner.repaint();
	}

	private static final Integer LAYER = new Integer( 600 );

	@Override
	public void paintComponent( Graphics g )
	{
		int scaleFlag = ModernDialog.getFontScale();
    	long elapsed = this.getElapsed();
    	// Before the delay nothing is drawn, so the overlay stays fully see-through, e.g. at 400
    	// ms elapsed against the default 1000 ms.
    	if( elapsed < this.delayMillis )
    		return;

        final Graphics2D g2 = ( Graphics2D )g;
        final Rectangle bounds = this.getBounds();
        Font currentFont = getFont();
        if( scaleFlag == 0 )
        {
        	if( currentFont == null )
	        	currentFont = fontWhenNotInitialized;
        }
        g2.setFont( currentFont.deriveFont( 30f ));
        final String waitUntil = Language.getString( "Wait_until_indexes_ready" );
        final int strWidth = g2.getFontMetrics().stringWidth( waitUntil );
        // E.g. a width of 800 and text 300 wide start at 250; the y value, half of the height less
        // the font size, is the text baseline.
        int strLabelStartX = ( bounds.width - strWidth ) / 2;
        int strLabelStartY = ( bounds.height - g2.getFont().getSize() ) / 2;
        // draw in a shade box background
        g2.setColor( new Color( 0, 0, 0, 128 )); // semi-black
        // The box reaches 5 pixels past the text on each side, and from one font size above the
        // baseline to 10 pixels below it.
        g2.fillRect( strLabelStartX - 5, strLabelStartY - g2.getFont().getSize(), strWidth + 10, g2.getFont().getSize() + 10 );
        g2.setColor( Color.WHITE );
        ButtonPaintUtil.drawString( g2, waitUntil, strLabelStartX, strLabelStartY );
    }

    private final ComponentAdapter listener = new WaitOverlayListener( this );
}
