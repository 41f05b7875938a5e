/*
 * Paints the text of price table cells whose settings come from a PriceTextRenderer, optionally
 * with a tick dot placed left or right of numeric text. layoutCL widens the view rect by the width
 * the digit font saves, runs the standard Swing layout, trims the rects back and repositions the
 * dot icon. paintEnabledText then computes the dot position, stores it and its hit bounds on the
 * renderer, paints the dot and draws the text. Text is drawn either by the default painter or
 * split so that the tail from the digit count index on, and any digit markers, use the digit font.
 */
package jcolumn;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import veldaren.table.sparse.FloatingLabelUI;

import jutils.StringUtils;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

class TickDotLabelUI2 extends BasicLabelUI
{
	/**
	 * Supplies dot, digit-font and width settings and receives the dot position and bounds
	 * computed while painting.
	 */
	final PriceTextRenderer renderer;
	
	TickDotLabelUI2( PriceTextRenderer renderer )
	{
		this.renderer = renderer;
	}
	
	@Override
	protected void paintEnabledText( JLabel label, Graphics graphics, String label_s, int x, int y )
	{
		/*
		 * Draw the tick dot here, if necessary.
		 */
		if ( renderer.getTickDotLocation() != TickDotLocation.NONE )
		{
			// Empty text gets no dot; painting falls through to the text step below.
			int labelLength = label_s.length();
			if ( labelLength > 0 )
			{
				int height = label.getHeight();
				
				int dotW = renderer.tickDotWidth(), dotH = renderer.getTickDotSize();
				FontMetrics fm = graphics.getFontMetrics();
				
				// Width of the text as painted, that is the plain-font width minus what the digit
				// font saves.
				int strW = label_s.length();
				if ( strW > 0 )
					strW = fm.stringWidth( label_s ) - measureDigitPadding( label, fm );
				else
					strW = 0;

				int paddingI = 0;
				boolean hasDotIcon = renderer.hasTickDot();
				
				// The icon width plus gap is counted only when the renderer reports a dot and the
				// label carries an icon.
				if ( hasDotIcon )
				{
					Icon dotIcon = label.getIcon();
					if ( dotIcon != null )
					{
						dotIcon = label.getIcon();
						paddingI = dotIcon.getIconWidth() + label.getIconTextGap();
					}
				}
				
				/*
				 * padding on each side of the tick dot.
				 */
				int padding = renderer.getTickDotPadding() == Integer.MAX_VALUE ? 5 : renderer.getTickDotPadding();
				
				// Integer.MAX_VALUE marks an unset padding, which is replaced by 5 above; e.g.
				// padding 5 and a 6-pixel dot give padLenM 16, the room the dot takes beside the
				// text.
				int padLenM = padding + dotW + padding;
				
				// Centres the dot in the full label height, one pixel lower; e.g. height 20 and
				// dot 6 give 14/2+1 = 8.
				int centery = (height - dotH)/2 + 1;
				
				Insets insets = label.getInsets();
				// Inner width without insets; the dot x positions below are in this space.
				int labelW = label.getWidth() - insets.left - insets.right;
				
				// The column's maximum width for this text plus icon; the LEFT branch places the
				// dot from it and the RIGHT branch uses it to decide whether the dot fits.
				int labelMaxW = renderer.getColumnMaxWidth( strW + paddingI );

				/*
				 * If the dot is on the left then we adjust the x coordinate. Otherwise
				 * we would adjust it later when we print the dot.
				 */
				if ( renderer.getTickDotLocation() == TickDotLocation.LEFT )
				{
					// The dot is drawn only when the renderer has a dot image and isNumericText
					// accepts the text.
					if ( renderer.getTickDot() != null && isNumericText( label_s ) )
					{
						if ( renderer.getTickDotData() != null )
						{
							// Hit bounds are 2 pixels larger than the dot on every side, a
							// (dotW+4) square.
							if ( renderer.getTickDotData() instanceof TickDotData )
							{
								((TickDotData)renderer.getTickDotData()).setBounds(
	                                    new Rectangle( labelW - labelMaxW - dotW - 5 - 2, 
										  centery - 2, 
										  dotW+4, dotW+4));
							}
						}
						
						labelMaxW = renderer.getColumnMaxWidth( strW + paddingI );

						int jlabelAlignment = renderer.getHorizontalAlignment();
						// Left-aligned text gets the dot at its start, and x moves right by
						// padLenM so the text is painted after it; otherwise the dot goes left of
						// the column's maximum width, measured from the inner right edge.
						if ( jlabelAlignment == JLabel.LEFT )
						{
							renderer.setTickDotX( x+padding );
							
							x += padLenM;
						}
						else
						{
							renderer.setTickDotX( labelW - labelMaxW - dotW - padding );
						}
						
						renderer.setTickDotY( centery );
		
						// A negative x leaves no room on the left, so the dot is not painted,
						// though its position is still stored.
						if ( renderer.getTickDotX() >= 0 )
							paintTickDot(graphics, renderer.getTickDotX(), centery, dotW, dotH );
					}
				}
				else if ( renderer.getTickDotLocation() == TickDotLocation.RIGHT )
				{
					String t = label.getText();
					// Room left for text once the dot and both its paddings are reserved.
					int truncatedW = labelW - padLenM;
					
					boolean drawDot = true;
					boolean didTruncateLabel = false;
					
					// When the text cannot fit beside the dot, the dot is dropped and the text is
					// refitted into the full label width; the fitter's offset becomes the new x.
					if ( labelMaxW >= truncatedW )
					{
						drawDot = false;
						
						label_s = PriceTextRenderer.getTextFitter().fit( label, t, fm, labelW, height );
						didTruncateLabel = true;
						
						x = PriceTextRenderer.getTextFitter().offset();
					}
					else
					{
						int jlabelAlignment = renderer.getHorizontalAlignment();
						// Centred or right-aligned text moves left by padLenM to free room on its
						// right; right-aligned text moves a further dotW when x exceeds dotW.
						if ( jlabelAlignment != JLabel.LEFT )
						{
							x -= padLenM;
							if ( renderer.getHorizontalAlignment() == JLabel.RIGHT )
							{
								if ( x > dotW )
									x -= dotW;
							}
						}
					}
					
					if ( drawDot )
					{
						if ( renderer.getTickDot() != null && isNumericText( label_s ) )
						{
							strW = didTruncateLabel ? fm.stringWidth( label_s ) : strW;
							
							if ( renderer.getTickDotData() != null )
							{
								if ( renderer.getTickDotData() instanceof TickDotData )
								{
									/*
									 * Gap between label text and dot image.
									 */
									((TickDotData)renderer.getTickDotData()).setBounds( 
													     new Rectangle( x+strW + 5 -2, centery -2,
															   dotW+4, dotW+4));
								}
							}
							
							// The dot starts padding pixels after the text end; e.g. x 10, text
							// width 40 and padding 5 give 55.
							renderer.setTickDotX( x+strW + padding );
							
							/*
							 * Draw Dot: Location Right
							 */
							paintTickDot(graphics, renderer.getTickDotX(), centery, dotW, dotH );
						}
					}
				}
			}
		}
		
		/*
		 * When there is no need for the digit font the default painting is used.
		 */
		int digit_limit = renderer.getDigitLimit();
		// A digit limit of -1 means no digit tail; the digit-font painter is then used only when
		// the text contains the digit marker.
		if ( digit_limit == -1 )
		{
			if ( !StringUtils.isEmpty( renderer.getDigitMarker() ) && label_s.contains( renderer.getDigitMarker() ) )
			{
				paintTextWithDigitFont( label, graphics, label_s, x, y );
				
				return;
			}
			
			super.paintEnabledText( label, graphics, label_s, x, y );
			
			return;
		}
		
		paintTextWithDigitFont( label, graphics, label_s, x, y );
	}

	/**
	 * Paints with the renderer's dot colour and dot image through the renderer's static painter.
	 */
	private void paintTickDot(Graphics g, int x, int y, int w, int h)
	{
		PriceTextRenderer.paintDotImpl( g, renderer.getDotColor(), renderer.getTickDot(), x, y, w, h );
	}

	/**
	 * Widens the view rect by the digit font padding before the layout
	 * and narrows the view and text rects back afterwards.
	 */
	@Override
	protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text,
			Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR)
	{
		// BasicLabelUI measures the text in the plain font, which is wider than the digit-font
		// text actually painted; widening the view by the difference keeps the layout from
		// clipping text that fits.
		int digitPadding = measureDigitPadding( label, fontMetrics );
		
		// Short.MAX_VALUE marks an unbounded width and is left as it is.
		if ( viewR.width != Short.MAX_VALUE )
			viewR.width += digitPadding;

		boolean hasDot = renderer.hasTickDot();
		// The rect grows left by the icon width while its right edge stays in place.
		if ( hasDot && label.getIcon() != null )
		{
			viewR.width += label.getIcon().getIconWidth();
			
			viewR.x -= label.getIcon().getIconWidth();
		}
		
		/*
		 * Modifies viewR, textR, iconR.
		 */
		String result = super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);
		
		// The padding is removed only where the width can hold it, so neither width goes negative.
		if ( viewR.width != Short.MAX_VALUE )
			if ( viewR.width >= digitPadding )
				viewR.width -= digitPadding;
		
		if ( textR.width != Short.MAX_VALUE )
			if ( textR.width >= digitPadding )
				textR.width -= digitPadding;
		
		// Lets the floating label adjust all three rects before the dot icon is moved.
		FloatingLabelUI.adjustRects( renderer.getFloatingLabel(), viewR, iconR, textR);

		/*
		 * The tick dot itself is positioned in paintEnabledText.
		 */
		if ( renderer.hasTickDot() )
		{
			if ( StringUtils.hasText( text ) && label.getIcon() != null )
			{
				if ( renderer.getTickDotLocation() == TickDotLocation.RIGHT )
				{
					// Reserves the dot width plus 5 pixels on each side.
					final int padLenM = 5 + renderer.tickDotWidth() + 5;
					
					int labelWidth = fontMetrics.stringWidth( text ) + (label.getIcon().getIconWidth() + label.getIconTextGap());
					final int totalWidth = label.getWidth() - padLenM; // width without padding on the right for the tick dot.

					final int truncatedTextRectX = textR.x - padLenM;
					
					// When the text start can move left by that room and the column's maximum
					// width for text plus icon still leaves room for the dot, the icon moves left
					// by padLenM minus 2.
					if ( truncatedTextRectX >= 0 && renderer.getColumnMaxWidth( labelWidth ) < totalWidth )
					{
						iconR.x -= padLenM - 2;
					}
				}
				
				// Centres the icon in the view; for an odd height, e.g. 21 with a 6-pixel icon,
				// 15/2 truncates to 7 and the extra pixel gives 8.
				iconR.y = viewR.y + (viewR.height - icon.getIconHeight())/2;
				
				if ( viewR.height % 2 == 1 )
					iconR.y += 1;
			}
		}
		
		// The renderer's height offset is applied after the icon is centred, so it does not shift
		// the icon.
		textR.height += renderer.textHeightOffset();
		
		return result;
	}

	/** 
	 * Measures the difference in width between the digit font and the 
	 * ordinary font, if any decimals are used. 
	 */
	private int measureDigitPadding( JLabel label, FontMetrics fontMetrics )
	{	
		String text = label.getText();
		Font fontI = label.getFont();

		int padding = 0;
		
		// Index where the digit-font tail begins; the marker loop below stops there.
		int digit_count = digitCountIndex(text);
		
		// Each marker that ends before the tail adds the width the plain font spends beyond the
		// digit font on it; e.g. a marker at index 2 with length 1 and digit_count 5 counts, since
		// 3 < 5.
		if ( text != null && StringUtils.hasText( renderer.getDigitMarker() ) && text.contains( renderer.getDigitMarker() ) )
		{
			final int markerLen = renderer.getDigitMarker().length();
			Font digitFont = PriceTextRenderer.getDigitFont( fontI );
			
			final int diff = fontMetrics.stringWidth( renderer.getDigitMarker() ) -
					label.getFontMetrics( digitFont ).stringWidth( renderer.getDigitMarker() );
			
			for ( int i = text.indexOf( renderer.getDigitMarker() ); i != -1; 
				  i = text.indexOf( renderer.getDigitMarker(), i+markerLen) )
			{
				if ( i+markerLen >= digit_count )
					break;
				
				padding += diff;
			}
		}
		
		// the text may not be available yet
		if ( text == null )
			return padding;
		
		if ( digit_count < text.length() )
		{
			// Whitespace in the tail is trimmed and re-added as the same number of '0' characters,
			// so e.g. "5  " is measured as "500" in both fonts.
			text = text.substring( digit_count );
			
			int len = text.trim().length();
				
			if ( len < text.length() )
			{
				int diff = text.length() - text.trim().length();
				
				StringBuilder tmp = new StringBuilder( text.trim() );
				for ( int i = 0; i < diff; ++i )
					tmp.append( "0" );
				
				text = tmp.toString();
			}
			
			// Adds the tail's plain-font width minus its digit-font width.
			padding += fontMetrics.stringWidth(text)-
				label.getFontMetrics( PriceTextRenderer.getDigitFont( fontI ) ).stringWidth(text);
		}
		
		return padding;
	}

	/**
	 * Index from which on the text is painted with the digit font.
	 */
	private int digitCountIndex(String text)
	{
		return PriceTextRenderer.calculateDigitCountIndex( text, renderer.getDecimalSeparator(), renderer.getDigitLimit(), renderer.shouldCompactZeroes() );
	}
	
	private void paintTextWithDigitFont( JLabel label, Graphics graphics, String label_s, int x, int y)
	{
		// Draws the head in the default font, each marker before the tail in the digit font, and
		// the tail in the digit font raised by a fifth of the font size, with x advanced by each
		// piece's width.
		graphics.setColor( label.getForeground() );
		final FontMetrics fontMetrics = graphics.getFontMetrics();
		
		final int digit_count = digitCountIndex( label_s );
		
		final Font defaultFont = graphics.getFont();
		
		if ( StringUtils.hasText( renderer.getDigitMarker() ) && label_s.contains( renderer.getDigitMarker() ) )
		{
			Font digitFont = PriceTextRenderer.getDigitFont( defaultFont );
			// Markers advance x by their digit-font width, and the segments between them by their
			// default-font width.
			int diffW = graphics.getFontMetrics( digitFont ).stringWidth( renderer.getDigitMarker() );
			final int markerLen = renderer.getDigitMarker().length();
			
			int i = label_s.indexOf( renderer.getDigitMarker() );
			int startIdx = 0;
			
			while ( i != -1 )
			{
				// Uses the same cut-off as measureDigitPadding, so the painted widths match the
				// layout padding.
				if ( i+markerLen >= digit_count )
					break;
				
				if ( startIdx < i )
				{
					String sub = label_s.substring(startIdx, i);
					
					graphics.setFont( defaultFont );
					ButtonPaintUtil.drawText(graphics, sub, x, y);
					
					x += fontMetrics.stringWidth( sub );
				}
				
				startIdx = i+markerLen;
				
				graphics.setFont( digitFont );
				ButtonPaintUtil.drawText(graphics, renderer.getDigitMarker(), x, y);
									
				x += diffW;
				
				i = label_s.indexOf( renderer.getDigitMarker(), i+markerLen);
			}
			
			// Draws the plain text between the last marker and the tail start.
			if ( startIdx < digit_count )
			{
				String sub = label_s.substring(startIdx, digit_count);
				
				graphics.setFont( defaultFont );
				ButtonPaintUtil.drawText(graphics, sub, x, y);
									
				x += fontMetrics.stringWidth( sub );
			}
		}
		else
		{
			// Without markers the head is everything before digit_count, or the whole text when
			// there is no tail.
			String sub = digit_count < label_s.length() ? label_s.substring(0, digit_count) : label_s;

			graphics.setFont( defaultFont );
			ButtonPaintUtil.drawText(graphics, sub, x, y);
		
			x += fontMetrics.stringWidth( sub );
		}
		
		if ( digit_count < label_s.length() )
		{
			// E.g. font size 20 and baseline 30 give 26, so the tail sits 4 pixels higher.
			final int shiftDigitY = (int) (y-defaultFont.getSize()*0.2);

			final Font digitFont = PriceTextRenderer.getDigitFont( defaultFont );
			
			graphics.setFont( digitFont );

			ButtonPaintUtil.drawText(graphics, label_s.substring(digit_count), x, shiftDigitY);
		}
		
		// Restores the original font so that later painting with this Graphics is not left in the
		// digit font.
		graphics.setFont( defaultFont );
	}

	/**
	 * Accepts text starting with a sign, a dot or a digit, or with an uppercase C or D; null or
	 * empty text is rejected.
	 */
	private boolean isNumericText( String label_s )
	{
		if ( label_s == null )
			return false;
		
		boolean flag = false;
		
		if ( label_s.length() > 0 )
		{
			char c = label_s.charAt( 0 );
			switch( c )
			{
				case '+':
				case '-':
				case '.':
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					flag = true;
					break;
				default:
					break;
			}
			
			if ( !flag )
			{
				if ( label_s.startsWith("C") )
					flag = true;
				else if ( label_s.startsWith("D") )
					flag = true;
				else
					flag = false;
			}
		}
		
		return flag;
	}
}
