/*
 * Paints a plus square, which in release mode follows a rounded "more" button when the style is
 * active. paintIcon sizes the plus from the component height and first calls drawMoreButton. That
 * call shortens or hides the label to fit the enclosing form and leaves the full and drawn button
 * widths in paintOffset and contentEnd. paintIcon then places the plus after the button, publishes
 * its bounds on an enclosing JTable, and adds the plus size to paintOffset, which getIconWidth
 * reports until the next paint. Colors and hover, press, selection and active flags come from the
 * PlusIconStyle.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import feature.crossentry.PopupHostPanel;
import feature.font.FontType;
import feature.spreadbuilder.ui.SpreadBuilderComponent;
import veldaren.table.sparse.SparseForm;
import jutils.StringUtils;
import qmor.BoxPainter;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.extendedentry.ExtendedOrderPanel;
import trader.extendedentry.attached.FontRegistry;
import trader.permticket.OrderEntryMode;
import trader.permticket.embed.EmbedPanel;
import trader.permticket.flowline.FlowLineOrderEntryPanel;
import twslaunch.jutils.ColorTools;

/**
 *
 * Icon showing a plus, optionally preceded by a "more" button,
 * extendable by child classes.
 *
 */
public class PlusIcon implements Icon {

	private static final String DEFAULT_MORE_TEXT = Tags.MORE_BUTTON.text();

	public static final Insets padding = new Insets( 0, 4, 0, 4);

	/**
	 * Fixed height that getIconHeight reports; paintIcon sizes the plus from the component height
	 * instead.
	 */
	public static final int iconHeight = 10;

	/**
	 * The plus starts this many pixels before the offset it follows, so it overlaps the end of the
	 * button, whose width includes these pixels.
	 */
	public static final int iconOffset = 7;

	private static final int arcRadius = 5;

	public static final String moreBoundsKey = "MoreBounds";
	private FontType fontType = FontType.ORDER_ENTRY;

	private Font baseFont;
	private Font font;
	private int fontOffset;

	private OrderEntryMode mode;

	/**
	 * Full-label button width minus 3, set by drawMoreButton and then increased by the plus size;
	 * reset to zero at the start of each paint.
	 */
	private int paintOffset;

	private int contentEnd;

	private int verticalOffset;

	private boolean inTable;

	private boolean fixedWidth;

	private boolean convertPoint;

	/**
	 * The PlusIcon(PlusIconStyle) constructor stores the given object, so the flag setters below
	 * change a style the caller may also hold.
	 */
	private final PlusIconStyle style;

	@Override
	public int getIconHeight() {
		return iconHeight;
	}
	/**
	 *
	 * {@inheritDoc}
	 *
	 * Computed each time paintIcon is called.
	 *
	 */
	@Override
	public int getIconWidth() {
		// In debug mode the last painted width is returned even when zero; otherwise a zero
		// paintOffset, as before the first paint, falls back to measureWidth.
		return Column.isDebugMode() ? paintOffset : (paintOffset != 0) ? paintOffset : measureWidth();
	}

	public void setHovered(boolean hovered) {
		style.setHovered(hovered);
	}
	public void setPressed(boolean pressed) {
		style.setPressed(pressed);
	}
	public void setSelected(boolean selected) {
		style.setSelected(selected);
	}
	public void setActive(boolean active) {
		style.setActive(active);
	}

	public void setConvertPoint(boolean b) {
		convertPoint = b;
	}

	public void setFontType(FontType type) {
		this.fontType = type;
	}

	public void setVerticalOffset(int verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	public void setInTable(boolean b) {
		this.inTable = b;
	}

	/**
	 * Text of the more button when no order entry mode is set.
	 */
	protected String getDefaultText() {
		return DEFAULT_MORE_TEXT;
	}

	public PlusIcon(boolean active) {
		this(active, false);
	}

	public PlusIcon(boolean active, boolean fixedWidth) {
		style = new PlusIconStyle();
		this.fixedWidth = fixedWidth;
		setActive(active);
	}

	public PlusIcon(PlusIconStyle style) {
		this.style = style;
	}

	public void setMode(OrderEntryMode mode) {
		this.mode = mode;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x0, int y0) {
		final boolean release = Column.isReleaseMode();

		Graphics2D g2 = (Graphics2D) g;
		JComponent jc = (JComponent) c;

		// Reset on every paint so offsets from the previous paint never shift the plus;
		// drawMoreButton sets them again when the button is drawn.
		paintOffset = 0;
		contentEnd = 0;

		Paint oldPaint = g2.getPaint();
		Color oldColor = g2.getColor();
		Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		final Insets insets = jc.getInsets();

		int x = x0;
		int y = insets.top + 2 + 1;
		int h = c.getHeight() - insets.top - insets.bottom - 4;

		// In release mode h is made odd, and size first says whether the button is drawn and then
		// becomes the plus side h + 2: a 24-pixel component without insets gives h = 20, then 19,
		// and a 21-pixel plus. Outside release mode size stays h % 2.
		int size = h % 2;
		if(release) {
			if (size == 0) {
			    --h;
            }
            size = style.isActive() ? 1 : 0;
        }

        if(release) {
            // an active icon shows the more button in front of the plus
            if(size != 0) {
                drawMoreButton(c, x, y + 1, g2, h);
            }
            size = h + 2;
        }

        y = y - 2;
		// After a button, paintOffset puts the plus iconOffset pixels before the end of the
		// full-label button; without one the plus starts iconOffset left of x.
		Point p = new Point(x + paintOffset - iconOffset, y + 1);
		if (convertPoint) {
			p = SwingUtilities.convertPoint(c, p, c.getParent());
		}
		Rectangle r = new Rectangle(p.x, p.y, size, size);

		// put the plus bounds on the enclosing table
		JTable table;
		if  (release && inTable && (table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, c)) != null) {

			// A shortened label makes contentEnd smaller than paintOffset; shifting x back by the
			// difference aligns the bounds with where the enabled branch paints the plus, at x +
			// contentEnd - iconOffset.
			if (contentEnd > 0) {
				// align the bounds with the end of the more button's content
				r.x -= paintOffset - contentEnd;
			}

			if (fixedWidth) {
				r = new Rectangle(0, 0, r.width, r.height);
			}

			table.putClientProperty(moreBoundsKey, r);
		}

		if (!release) {
			if (inTable) {
				BoxPainter.paintPlus(g2, style.getForeground(), style.getBackground().brighter(), style.getIconColor(),
						x + paintOffset - iconOffset, y + 1, size, size);
			}
			else {
				BoxPainter.paintPlus(g2, style.getForeground(), style.getBackground(), style.getIconColor(),
						x + paintOffset - iconOffset, y + 1, size, size);
			}
		}
		else if (style.isHovered()) {
			// An active icon rolls over at the plus position; an inactive one starts at x0 itself,
			// without the iconOffset shift.
			int startX = style.isActive() ? x0 + paintOffset - iconOffset : x0;
			if (!style.isPressed()) {
				BoxPainter.paintRollover(g2, style.getBackground(), style.getForeground(), false,
						startX, y + 1, size, size);
			}
			else {
				BoxPainter.paintRollover(g2,  style.getForeground(), style.getBackground(), style.isSelected(),
						startX, y + 1, size, size);
			}
		}
		else if (style.isEnabled()) {
			if (style.isSelected() && style.isPressed()) {
			    // The enabled plus follows contentEnd, not paintOffset, so it sits right after a
			    // shortened or hidden button.
			    BoxPainter.paintEnabledPlus(g2, style.getForeground(), style.getBackground().brighter(), style.getIconColor(),
					    x + contentEnd - iconOffset, y + 1, size, size);
            }
			else {
				BoxPainter.paintEnabledPlus(g2, style.getForeground(), style.getBackground(), style.getIconColor(),
						x + contentEnd - iconOffset, y + 1, size, size);
			}
		}
		else {
			if (style.isSelected() && style.isPressed()) {
                BoxPainter.paintPlus(g2, style.getForeground(), style.getBackground().brighter(), style.getIconColor(),
                        x + paintOffset - iconOffset, y + 1, size, size);
            }
			else {
				BoxPainter.paintPlus(g2, style.getForeground(), style.getBackground(), style.getIconColor(),
						x + paintOffset - iconOffset, y + 1, size, size);
			}
		}

		paintOffset += (size);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
		g2.setColor(oldColor);
		g2.setPaint(oldPaint);
	}

	/**
	 * drawMoreButton uses this for the start color of the pressed, unselected gradient; subclasses
	 * may override it.
	 */
	protected Color toDisplayColor(Color baseColor) {
		return ColorTools.blend(baseColor, Color.DARK_GRAY);
	}

	/**
	 * Paints the "more" button and records where the painted content ends.
	 */
	private void drawMoreButton(Component c, int x, int y, Graphics2D g2, int h) {
		final boolean debug = Column.isDebugMode();

		// font size offset of the button text, -4 without a mode
		final int fontOffset = !debug && (mode == null) ? -4 : mode.moreButtonFontOffset();

		Font baseFont = FontRegistry.getFont(fontType);

		// The bold font is rebuilt only when the registry font or the offset changes, and a null
		// registry font keeps the cached one; in debug mode g2 keeps its current font.
		if (!debug) {
			if (baseFont != null) {
				if (this.fontOffset != fontOffset || !baseFont.equals(this.baseFont)) {
					this.baseFont = baseFont;
					this.font = ComponentUtils.adjustSize(this.baseFont.deriveFont(Font.BOLD), fontOffset);
					this.fontOffset = fontOffset;
				}
			}

			g2.setFont(font);
		}

		FontMetrics metrics = g2.getFontMetrics();
		String label = (!debug && (mode != null)) ? mode.moreButtonText() : getDefaultText();

		// width stays 0 unless the component reaches past the form's right edge; it then holds the
		// room left, which turns on label shortening below.
		int width = 0;
		if (mode != null) {
			SparseForm form = (SparseForm) SwingUtilities.getAncestorOfClass(SparseForm.class, c);
			FlowLineOrderEntryPanel fle = (FlowLineOrderEntryPanel) SwingUtilities.getAncestorOfClass(FlowLineOrderEntryPanel.class, c);

			Dimension formSize = null;

			if (fle != null) {
				// Embedded forms report their own size; other forms take the size of an enclosing
				// SpreadBuilderComponent, and without one no size is used.
				boolean embedded = form instanceof EmbedPanel || form instanceof PopupHostPanel;
			    if (debug || embedded) {
					formSize = form.getFormSize();
				}
				if (debug || !embedded) {
				    SpreadBuilderComponent sd = (SpreadBuilderComponent) SwingUtilities.getAncestorOfClass(SpreadBuilderComponent.class, c);
				    Container context = sd;
				    if (!debug && sd != null) {
						formSize = sd.getFormSize();
					}
					else {
					    if (!debug) {
					        context = SwingUtilities.getAncestorOfClass(ExtendedOrderPanel.class, c);
					    }
					    if ((ExtendedOrderPanel) context == null) {
							StringUtils.logError("Unexpected context to fit OE width");
						}
					    formSize = null;
					}
				}
			}

			if (formSize != null) {
				int maxX;
				Point iconPoint = new Point( c.getLocation().x + c.getWidth(), y);
				Point convertedPoint = SwingUtilities.convertPoint(c.getParent(), iconPoint, fle);

				// E.g. a form 400 wide gives maxX 397; a right edge at 420 overruns by 23, so a
				// 100-pixel component leaves width 77.
				if ((convertedPoint.x) > (maxX = (formSize.width) - 3)) {
					width = c.getWidth() - (convertedPoint.x - (maxX));
				}
				x += padding.left;
			}
			else {
				x += padding.left;
			}
		}
		else {
			x += padding.left;
		}

		int tx = x;
		int ty = ((y + h) / 2) - (metrics.getAscent() / 2) + verticalOffset - 1;

		if (!debug) {
			if (h < 12) {
				ty += 2;
			}
			h -= 2;
		}

		Rectangle2D stringBounds = metrics.getStringBounds(label, g2);

		// The box starts at the x passed in, before padding; its full width is text plus both
		// paddings plus iconOffset, e.g. 30 + 4 + 4 + 7 = 45.
		int plusX = tx - padding.left;
		int plusWidth = (int) Math.ceil(stringBounds.getWidth() + padding.left + padding.right + iconOffset);

		int strWidth = plusWidth;
		boolean hidden = false;

		// shorten the label until it fits into the form, hide the button when not even one character fits
		if(!debug) {
			if (width > 0) {
				// rowHeight is forced odd, and characters are dropped until width minus text width
				// minus right padding reaches it: with width 77 and rowHeight 21, a 60-pixel label
				// leaves 13, so it is cut until at most 52 pixels wide.
				int rowHeight = c.getHeight() - 3;
				if (rowHeight % 2 == 0) {
					rowHeight++;
				}

				double clipped;
				int noMore;

				noMore = (clipped = (width - stringBounds.getWidth() - padding.right)) < rowHeight ? -1 : (clipped == rowHeight) ? 0 : 1;

				while(true) {
					if (noMore >= 0)
						break;

					if (label.length() <= 0)
						break;

					if (label.length() > 1) {
						label = label.substring(0, label.length() - 1);
						stringBounds = metrics.getStringBounds(label, g2);

						strWidth = (int) Math.ceil(stringBounds.getWidth() + padding.left + iconOffset + padding.right);

						noMore = (clipped = (width - stringBounds.getWidth() - padding.right)) < rowHeight ? -1 : (clipped == rowHeight) ? 0 : 1;
                    }
					else {
						// If even one character does not fit, the button is hidden and its width
						// becomes padding.left + iconOffset, 11 pixels.
						hidden = true;
						strWidth = (int) Math.ceil(padding.left + iconOffset);
						break;
					}
				}
			}
		}

		if (!hidden) {
			g2.setPaintMode();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(style.getMoreButtonBackground());
			g2.setPaint(Color.BLACK);

			fillRoundedBox(g2, plusX, y, strWidth, h);

			final GradientPaint paint;
			// Both gradient points share one x, so the colors change from the top to half the
			// height and stay the end color below that.
			if (style.isPressed()) {
				paint = new GradientPaint(tx + plusWidth / 2, y,
						style.isSelected() ? style.getHighlightColor() : toDisplayColor(style.getRolloverFrom()),
						tx + plusWidth / 2, y + h / 2, style.getRolloverTo());
			}
			else {
				paint = new GradientPaint(tx + plusWidth / 2, y, style.getBackground(),
						tx + plusWidth / 2, y + h / 2, style.getForeground());
			}
			g2.setPaint(paint);
			fillRoundedBox(g2, plusX, y, strWidth, h);

			g2.setColor(style.getTextColor());
			g2.drawString(label, tx, ty + metrics.getAscent());
		}
		// Both widths drop 3 pixels; paintIcon uses their difference to align the plus bounds.
		paintOffset = plusWidth - 3;
		contentEnd = strWidth - 3;
	}

	private void fillRoundedBox(Graphics2D g2, int x, int y, int width, int height) {
		g2.fillRoundRect(x, y, width, height, arcRadius, arcRadius);
	}

	/**
	 * Estimates the icon width from the more button text before the icon has been painted.
	 */
	public int measureWidth() {
		final boolean release = Column.isReleaseMode();
		String more;

		more = release ? (mode != null ? mode.moreButtonText() : getDefaultText()) : getDefaultText();

		boolean empty = StringUtils.isEmpty(more);
		if (release && !empty) {
			final int fontOffset = release ? mode != null ? mode.moreButtonFontOffset() : -4 : mode.moreButtonFontOffset();

			Font baseFont = FontRegistry.getFont(fontType);

			Font cellFont = ComponentUtils.adjustSize(baseFont.deriveFont(Font.BOLD), fontOffset);

			int height, leftX, rightX;

			leftX = padding.left - padding.left;

			Rectangle2D bounds = cellFont.getStringBounds(more, new FontRenderContext(null, false, false));

			// rightX matches the paintOffset drawMoreButton sets for the full label, and the text
			// height is added in place of the plus size: text 30.2 by 14.1 gives 43 + 15 = 58.
			rightX = leftX + (int) Math.ceil(bounds.getWidth() + padding.left + padding.right + iconOffset) - 3;
			height = (int) Math.ceil(bounds.getHeight() + padding.top + padding.bottom);

			return rightX + height;
		}
	    else {
            // Outside release mode empty text gives 1 and other text 0; release mode with empty
            // text gives 0.
            return !release && empty ? 1 : 0;
        }
	}

}
