/*
 * Paints a bordered text box with a small upward arrow in the layered pane of the anchor's JFrame,
 * placed just below the anchor. setAnchor first leaves any previous anchor, hiding the bubble and
 * removing it from the old frame. attachTo then adds it to the new frame, positions it and
 * registers the component listener on the anchor. updatePosition hides the bubble once the anchor
 * leaves its nearest JViewport or stops showing, but never shows it. paintComponent renders into a
 * cached image, rebuilt when the font level changes or the shared scale flag is nonzero, and draws
 * it at 80% opacity.
 */
package veldaren;

import feature.font.FontType;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import feature.font.FontRegistry;

import jclient.ComponentFinder;

import belvalio.UISettings;

import trader.common.ComponentUtils;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

/**
 * A swing component display a popup box with supplied text and shown close to the anchor component.
 */
public class TextBubble extends JComponent
{
	private static final float ALPHA = 0.8f;
	private static final int PADDING = 3;
	private static final int ARROW_SIZE = 8;
	private static final Integer LAYER = 1;

	private String text;
	private BufferedImage image;
	/**
	 * Font level the cached image was drawn with; a different current level forces a rebuild.
	 */
	private int fontLevel;
	private Component anchor;
	protected Component getAnchor() { return anchor; }

	/**
	 * Frame whose layered pane holds the bubble; null when the anchor has no JFrame ancestor or
	 * after hideAndDetach.
	 */
	private JFrame frame;

	/**
	 * Popup a border line box with given text close to the given anchor component.
	 * @param text text to display
	 * @param anchor where the popup will be displayed
	 */
	public TextBubble( String text, Component anchor )
	{
		// While the layout flag is nonzero, which holds as long as the scale flag is zero, the
		// text is kept and a null anchor skips setAnchor; with a zero flag the text is not stored.
		int layoutFlag = ModernDialog.getLayoutFlag();
		if( layoutFlag != 0 )
		{
			this.text = text;
			if( anchor == null )
				return;
		}
		setAnchor( anchor );
	}

	/**
	 * Returns true only when a new non-null anchor was attached; passing the current anchor again
	 * just repositions, and passing null detaches and hides, both returning false.
	 */
	protected boolean setAnchor( Component anchor )
	{
		boolean success = false;
		if( this.anchor == anchor )
		{
			updatePosition();
			return success;
		}
		hideAndDetach(); // leave the previous anchor
		if( anchor != null )
		{
			attachTo( anchor );
			success = true;
			return success;
		}
		// well, at least to put this bubble out of anchor's sight for now
		updatePosition();
		return success;
	}

	private void attachTo( Component anchor )
	{
		this.anchor = anchor;
		// Only a JFrame ancestor counts, so an anchor inside a dialog leaves frame null: the
		// bubble is never added to a layered pane and never moved.
		frame = ( JFrame )SwingUtilities.getAncestorOfClass( JFrame.class, anchor );
		if( frame != null )
      	  	frame.getRootPane().getLayeredPane().add( this, LAYER );
		updatePosition();
		Dimension size = getSize();
		// Swing skips painting zero-sized components, and paintComponent is where the real size is
		// set from the image, so a 1x1 size lets that first paint happen.
		if ( size.width == 0 || size.height == 0 )
		{
			setSize( 1, 1 );
		}
		anchor.addComponentListener( listener );
	}

	/**
	 * Calculate the position to display this bubble, making it stay close to the anchor.
	 */
	protected void updatePosition()
	{
		if( anchor != null )
		{
			Rectangle aBounds = anchor.getBounds();
			Container parent = anchor.getParent();
			if(parent == null)
			{
				setVisible(false);
				return;
			}
			Container ancestor = getViewport( parent ); // limit the calculation by typical viewport
			Rectangle rect = SwingUtilities.convertRectangle( parent, aBounds, ancestor );
			// Only vertical overlap with the viewport is checked, e.g. viewport height 300 and
			// anchor y -10, height 20 give bottom 10 > 0 and top -10 < 300, so it counts as in
			// sight.
			boolean atLeastPartiallyInSight = rect.y + rect.height > 0 ? rect.y < ancestor.getSize().height : false;
			atLeastPartiallyInSight &= ComponentFinder.isShowing( anchor );
			if( atLeastPartiallyInSight )
			{
				if( frame != null )
				{
					// it displays under anchor comp.
					rect = SwingUtilities.convertRectangle( parent, aBounds, frame.getRootPane().getLayeredPane() );
					setLocation( rect.x + 5, rect.y + rect.height );
				}
			}
			if( !atLeastPartiallyInSight && isVisible())
				setVisible( false );
		} else
			setVisible( false );
	}

	/**
	 * Nearest JViewport at or above the anchor's parent; with none, the parent's own parent bounds
	 * the check.
	 */
	private static Container getViewport( Container anchorParent )
	{
		for( Container parent = anchorParent; parent != null; parent = parent.getParent())
		{
			if( parent instanceof JViewport )
				return parent;
		}
		return anchorParent.getParent();
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		FontType fontType = FontRegistry.getFontType( anchor, false );
    	int currentScaleFlag = ModernDialog.getFontScale();
		Font currentFont = getFont();
		int currentFontLevel = UISettings.getFontLevel( fontType ) - 1;
		// A nonzero scale flag rebuilds the image on every paint, bypassing the cache.
		if( currentScaleFlag != 0 || image == null || fontLevel != currentFontLevel ) // if image not cached, create one with text to display
		{
			fontLevel = currentFontLevel;
			currentFont = ComponentUtils.scaleFont( currentFont, fontLevel );
			g.setFont( currentFont );
			FontMetrics metrics = g.getFontMetrics();
			Rectangle2D stringBounds = metrics.getStringBounds( text, g );
			int width = ( int )stringBounds.getWidth();
			int height = ( int )stringBounds.getHeight();
			final int padding = PADDING;
			int borderWidth = 1;
			// E.g. text 60 by 14 gives an image 60+3+3+1 = 67 wide and 14+3+3+8+1 = 29 tall, the
			// eight extra rows holding the arrow above the box.
			int imageWidth = width + padding + padding + borderWidth;
			int imageHeight = height + padding + padding + ARROW_SIZE + borderWidth;
			image = new BufferedImage( imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB_PRE );
			Graphics2D g2Image = image.createGraphics();
			g2Image.setFont( currentFont );
			TextBubble.drawBubbleShape( width + padding + padding, height + padding + padding, g2Image );
			// E.g. ascent 11 puts the baseline at 8+11+1 = 20, drawn one more pixel down at 21.
			int strLabelStartY = ARROW_SIZE + metrics.getAscent() + borderWidth;
			int strLabelStartX = padding + borderWidth;
			g2Image.setColor( getForeground() );
			ButtonPaintUtil.drawString( g2Image, text, strLabelStartX, strLabelStartY + borderWidth );
			setSize( new Dimension( imageWidth, imageHeight ));
		}
		AlphaComposite comp = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, ALPHA);
		Graphics2D g2 = (Graphics2D)g;
        g2.setComposite( comp );
		g2.drawImage( image, 0, 0, null );
    }

	/**
	 * x and y are the box's inner size and the box starts ARROW_SIZE rows down; with ARROW_SIZE 8
	 * the arrow runs from (7, 8) up to its tip at (7, 1) and back to (15, 8). The blue outline
	 * lands on column x, which is why the image is one pixel wider.
	 */
	private static void drawBubbleShape( int x, int y, Graphics2D g )
	{
		final int startX = 0;
		final int startY = ARROW_SIZE;
		final int endX = startX + x;
		final int endY = startY + y;
		final int arrowTopX = startX + ARROW_SIZE - 1;
		final int arrowBottomX = startX + ARROW_SIZE + ARROW_SIZE - 1;
		final int arrowEndY = startY - ARROW_SIZE + 1;

		g.setColor( Color.WHITE );
        Polygon polygon = new Polygon();
        polygon.addPoint( startX, startY ); // top left
        polygon.addPoint( arrowTopX, startY ); // arrow top
        polygon.addPoint( arrowTopX, arrowEndY ); // arrow tip
        polygon.addPoint( arrowBottomX, startY ); // arrow bottom
        polygon.addPoint( endX, startY ); // top right
        polygon.addPoint( endX, endY ); // bottom right
        polygon.addPoint( startX, endY ); // bottom left
        polygon.addPoint( startX, startY ); // top left
        g.fillPolygon( polygon );
        g.setColor( Color.blue );
        g.drawPolygon( polygon );
	}

	protected void clearImage()
	{
		hideAndDetach();
		image = null;
	}

	/**
	 * Hides and drops the anchor listener first; with the scale flag zero and no frame it stops
	 * there, otherwise it leaves the frame's layered pane and clears frame.
	 */
	private void hideAndDetach()
	{
		setVisible( false );
    	int currentScaleFlag = ModernDialog.getFontScale();
    	detachListener();
    	if( currentScaleFlag == 0 )
    	{
    		if( frame == null )
    			return;
    	}
		frame.getRootPane().getLayeredPane().remove( this );
		frame = null;
	}

	/**
	 * Drops the anchor and its listener but leaves the bubble's visibility and layered-pane
	 * membership as they are.
	 */
	protected void unbindAnchor()
	{
		detachListener();
	}

	private void detachListener()
	{
    	// With a nonzero layout flag a missing anchor is a no-op; the listener is removed before
    	// the anchor is cleared.
    	int layoutFlag = ModernDialog.getLayoutFlag();
    	if( layoutFlag != 0 )
    	{
    		if( anchor == null )
    			return;
    	}
		anchor.removeComponentListener( listener );
		anchor = null;
	}

	/**
	 * Listener attached to the anchor component.
	 */
    private final ComponentListener listener = new MouseHandler( this );
}
