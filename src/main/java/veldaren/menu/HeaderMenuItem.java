/*
 * Provides a disabled, non-clickable menu entry that shows a section title. A private JLabel
 * carries the text, icon and font, and the item's own UI paints that label over a filled
 * background, shifted right by the indent. Unless the header is compact, the label gets a bold
 * font and a border that draws a short stub before the text and a rule after it. The label's
 * preferred size is cached on construction, on font change and on text change, and the UI takes
 * the item's width from that cache. A static marker array, shared by all instances, starts null
 * and picks the default branch in each of these steps; painting sets it when Utils.getFlag() is
 * false.
 */
package veldaren.menu;

import feature.marketdata.client.SummaryModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.MouseInputListener;

import veldaren.plaf.JtsMenuItemUI;

import jutils.BaseMenuItem;
import jutils.Utils;

public class HeaderMenuItem extends BaseMenuItem {
	/**
	 * Horizontal offset, in pixels, at which the label is painted; the separator stub is drawn to
	 * the left of it, and the rule stops this far short of the right edge.
	 */
	private final static int indent = 10;
	private final static Border separatorBorder = new SeparatorBorder();
	private final JLabel label;
	private final boolean compact;
	/**
	 * Label size last measured; the constructor, setFont and updateText keep it current so the
	 * UI's getPreferredSize can use it without measuring again.
	 */
	private Dimension cachedPreferredSize;
	private Color headerBackground;
	private Color headerForeground;
	private static String[] marker;

	static {
		setMarker((String[])null);
	}

	public void setHeaderBackground(Color headerBackground)
	{
		this.headerBackground = headerBackground;
	}
	public void setHeaderForeground(Color headerForeground)
	{
		this.headerForeground = headerForeground;
	}
	protected HeaderMenuItem(final String sText)
	{
		this(sText, false, null);
	}
	protected HeaderMenuItem(final String sText
			, final Icon ic)
	{
		this(sText, false, ic);
	}
	private HeaderMenuItem(final String sText
			, final boolean compact
			, final Icon ic)
	{
		// The item's own text may be padded by padText, while the label below gets the text
		// exactly as passed.
		super(padText(sText), ic);
		final String[] marker = getMarker();
		this.setUI(new HeaderMenuItemUI());
		// setting fields
		this.compact = compact;
		// Disabled so the header is not triggered like a normal entry.
		this.setEnabled(false);
		this.label = ic == null ?
				// no icons in menu..
				new JLabel(sText) : new JLabel(sText, ic, SwingConstants.LEFT);
		HeaderMenuItem item = this;
		if(marker == null) {
			// Compact headers keep the plain font and get no separator rule.
			if(!this.compact) {
				label.setFont(this.getFont().deriveFont(
						Font.BOLD));
				label.setBorder(HeaderMenuItem.separatorBorder);
			}
			item = this;
		}
		item.cachedPreferredSize = label.getPreferredSize();
	}
	public void setFont(final Font font)
	{
		final String[] marker = getMarker();
		super.setFont(font);
		HeaderMenuItem item = this;
		if(marker == null) {
			// label is null until the constructor assigns it, so a call made before then only
			// updates the item itself.
			if(item.label == null)
				return;
			item = this;
		}
		if(marker == null) {
			if(!item.compact) {
				// Non-compact headers stay bold after a font change; the label size is then
				// measured again.
				label.setFont(font.deriveFont(Font.BOLD));
			}
			item = this;
		}
		item.cachedPreferredSize = label.getPreferredSize();
	}
	public Dimension getPreferredSize() {
		Dimension size = null;
		try {
			size = super.getPreferredSize();
		}
		catch(final Exception e) {
			Utils.log("Runnint in EDT: " + SwingUtilities.isEventDispatchThread());
			Utils.logError("JComponent.getPreferredSize() failed", e);
			try
			{
				super.setPreferredSize(null);
				size = super.getPreferredSize();
			}
			catch(final Exception e2)
			{
				Utils.logError("JComponent.getPreferredSize() failed for the second time", e2);
			}
		}
		return size;
	}
	// widens long texts by one 'm' per 15 characters
	private static String padText(final String sText)
	{
		final String[] marker = getMarker();
		final boolean padNeeded = Utils.padsMenuText();
		String toReturn = sText;
		if(marker == null) {
			if(!padNeeded)
				return toReturn;
			toReturn = sText;
		}
		int i = 0;
		if(marker == null) {
			i = toReturn.length();
		}
		// Padding happens only when Utils.padsMenuText() is on and the text is longer than 15
		// characters. One 'm' is appended per full 15 characters: a 40-character text gets 40/15 =
		// 2, so it ends in "mm". A text of exactly 15 characters is unchanged.
		if(i > 15) {
			final StringBuffer sb = new StringBuffer(sText);
			if(marker == null) {
				i = 0;
			}
			while((marker == null) && (i < sText.length() / 15)) {
				sb.append('m');
				i ++;
			}
			toReturn = sb.toString();
		}
		return toReturn;
	}
	public static HeaderMenuItem createHeader(final String sText)
	{
		return new HeaderMenuItem(sText, false, null);
	}
	public static HeaderMenuItem create(final String sText) {
		return createHeader(sText);
	}
	/** Changes the header's text, like updateText. */
	public void setHeaderText(final String newText) {
		updateText(newText);
	}
	public static HeaderMenuItem createCompact(final String sText) {
		return new HeaderMenuItem(sText, true, null);
	}
	public void setMnemonic(final int mnemonic)
	{
		// Mnemonic requests are dropped, so headers take no shortcut key through this method.
		;
	}
	public void updateText(final String newText) {
		this.setText(newText);
		label.setText(newText);
		// Measure again so the UI's width follows the new text.
		this.cachedPreferredSize = label.getPreferredSize();
	}
	private Color getHeaderBackground() {
		return headerBackground;
	}
	private Color getHeaderForeground() {
		return headerForeground;
	}
	private JLabel getHeaderLabel() {
		return label;
	}
	private Dimension getCachedPreferredSize() {
		return cachedPreferredSize;
	}
	////////////////////////////////////////////////////////////////////////////
	//   UI
	////////////////////////////////////////////////////////////////////////////
	private class HeaderMenuItemUI extends JtsMenuItemUI {
		protected void installDefaults() {
			super.installDefaults();
			// Drops the border set by the default install, so only the label's own border (the
			// separator) is drawn.
			HeaderMenuItem.this.setBorder(null);
		}
		public void paint(Graphics graphics, JComponent c) {
			final String[] marker = getMarker();
			// The label is given the item's bounds. When no header colours are set, it falls back
			// to the UI's ".background" and ".foreground" defaults.
			final Rectangle r = HeaderMenuItem.this.getBounds();
			Color background = getHeaderBackground();
			if(marker == null) {
				background = (background != null) ? getHeaderBackground() : UIManager.getColor(getPropertyPrefix()
						+ ".background");
			}
			Color foreground = getHeaderForeground();
			if(marker == null) {
				foreground = (foreground != null) ? getHeaderForeground() : UIManager.getColor(getPropertyPrefix()
						+ ".foreground");
			}
			Color graphicsOldColor = graphics.getColor();
			graphics.setColor(background);
			// Fill the whole item, then paint the label shifted right by indent and shift back, so
			// the painter and later drawing use the original origin.
			graphics.fillRect(0, 0, r.width, r.height);
			graphics.translate(HeaderMenuItem.indent, 0);
			getHeaderLabel().setBackground(background);
			getHeaderLabel().setForeground(foreground);
			getHeaderLabel().setBounds(r);
			getHeaderLabel().paint(graphics);
			graphics.translate(-HeaderMenuItem.indent, 0);
			getPainter().paint(graphics, HeaderMenuItem.this);
			graphics.setColor(graphicsOldColor);
			// When Utils.getFlag() is false, painting sets the shared marker, which changes the
			// branches every header takes afterwards.
			if(!Utils.getFlag()) {
				setMarker(new String[HeaderMenuItem.indent - 5]);
			}
		}
		/**
		 * Clicking a header does nothing.
		 */
		protected void doClick(MenuSelectionManager msm) {
		}
		public Dimension getPreferredSize(JComponent c) {
			Dimension size = super.getPreferredSize(c);
			final String[] marker = getMarker();
			Dimension toReturn = size;
			// Width is the cached label width plus 20 pixels and height comes from the base UI, so
			// a label 120 wide gives 140. A null base size is first replaced by 193 by 15, and
			// without a cache the base width gets the same 20.
			if(marker == null) {
				if(size == null) {
					Utils.log("Setting HeaderMenuItem.getPreferredSize() to fixed value due to JComponent.getPreferredSize() failure");
					size = new Dimension(193, 15);
				}
				final Dimension cached = HeaderMenuItem.this.getCachedPreferredSize();
				if(cached != null) {
					return new Dimension(cached.width + 20, size.height);
				}
				toReturn = new Dimension(size.width + 20, size.height);
			}
			return toReturn;
		}
		protected MouseInputListener createMouseInputListener(JComponent c) {
			// No mouse listener is supplied for this UI to install.
			return null;
		}
	}
	//////////////////////////////////////////////////////////////
	//   Borders
	//////////////////////////////////////////////////////////////
	private static class SeparatorBorder extends AbstractBorder {
		/**
		 * Draws in label coordinates. A 6-pixel stub starts indent pixels left of the origin at
		 * height/2 + 1, and a rule one pixel lower runs from just past the text (and the icon plus
		 * its gap) to width - 10. For example, height 16 with text 50 wide and no icon gives the
		 * stub at y 9 and the rule at y 10, from x 53 to width - 10.
		 */
		public void paintBorder(Component c, Graphics graphics, int x, int y, int width,
								int height) {
			final String[] marker = getMarker();
			final Color oldColor = graphics.getColor();
			final int lyPos = 2;
			final int ypos = height / 2 + 1;
			final String str = ((JLabel) c).getText();
			// The text width is measured with the font SummaryModel.fontFor picks for this text
			// and the label's font.
			final FontMetrics fontMetrics = ((JLabel) c).getFontMetrics(SummaryModel.fontFor(str, ((JLabel) c).getFont()));
			final int strWidth = fontMetrics.stringWidth(str);
			final int graphicsStart = lyPos + strWidth + (((JLabel) c).getIcon() != null ?
					((JLabel) c).getIcon().getIconWidth() + ((JLabel) c).getIconTextGap() : 0);
			final int graphicsEnd = width - lyPos - indent;
			graphics.translate(x, y);
			graphics.setColor(UIManager.getColor("Separator.foreground"));
			graphics.drawLine(-indent, ypos, -indent + 6, ypos);
			graphics.drawLine(graphicsStart + 1, ypos + 1, graphicsEnd + 2, ypos + 1);
			graphics.translate(-x, -y);
			graphics.setColor(oldColor);
			if(marker != null) {
				Utils.setFlag(Utils.getFlag());
			}
		}
	}
	/**
	 * Shared by every header; set from paint and read by the constructor, setFont, padText, the UI
	 * and the border.
	 */
	public static void setMarker(final String[] m)
	{
		marker = m;
    }
	public static String[] getMarker()
	{
		return marker;
    }
}
