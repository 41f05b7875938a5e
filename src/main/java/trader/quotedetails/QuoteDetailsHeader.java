/*
 * Swing panel that shows a contract's styled description beside the price-mode icon, with a gray
 * separator below, stacked top to bottom. QuoteDetailsLayout owns one instance and calls the
 * static updateText when the bounds or contract change. The text is cut to fit the panel's current
 * width, so the width must be set before updating. Clicks on the icon go to a Converter built for
 * this header.
 */
package trader.quotedetails;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jclient.Contract2;

import jcolumn.quotedetails.SwitchablePricesGroupColumn;
import jcolumn.style.StyleDecoration;
import jcolumn.style.StyleDecoratedRenderer;

import trader.common.ColorSeparator;
import trader.common.ComponentUtils;

class QuoteDetailsHeader extends JPanel {

	private final StyleDecoratedRenderer styledRenderer = new StyleDecoratedRenderer();
	private final JLabel nameLabel = new JLabel();
	private final JLabel iconLabel = new JLabel();
	private final ColorSeparator separator = new ColorSeparator(Color.GRAY, 0);

	private QuoteDetailsHeader() {
		separator.setOpaque(false);

		nameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

		iconLabel.setIcon(SwitchablePricesGroupColumn.DEFAULT_ICON);
		iconLabel.addMouseListener(new Converter(this));

		// Removes any column limit of the renderer's own, so only the width passed to
		// getStringValue decides how much text fits.
		styledRenderer.columnWidth(Integer.MAX_VALUE);
		styledRenderer.setForeground(Color.WHITE);

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setOpaque(false);

		add(ComponentUtils.row(ComponentUtils.padded(2, new Component[]{nameLabel, iconLabel})));
		add(separator);
	}

	private void updateText(Contract2 c, Font font) {
		// An empty contract clears the label and leaves the fonts unchanged.
		if (Contract2.isEmpty(c)) {
			nameLabel.setText(null);
			return;
		}
		StyleDecoration[] styleDeco = StyleDecoratedRenderer.getContractDesc(c);
		// scaleFont is applied twice, the inner call with -1. The renderer and the label then both
		// use the result.
		font = ComponentUtils.scaleFont(ComponentUtils.scaleFont(font, -1));
		styledRenderer.setFont(font);
		nameLabel.setFont(font);
		// The text gets the panel width minus the icon width and 3 pixels. For example, a
		// 300-pixel header with a 16-pixel icon leaves 281 pixels.
		final String text = styledRenderer.getStringValue(getWidth()
				- SwitchablePricesGroupColumn.DEFAULT_ICON.getIconWidth() - 3, styleDeco);
		nameLabel.setText(text);
		// The label width is fixed only after the new text is set, so it matches that text.
		ComponentUtils.setWidth(nameLabel, nameLabel.getPreferredSize().width);
	}

	QuoteDetailsHeader(AccessListener unused) {
		this();
	}

	static void updateText(QuoteDetailsHeader header, Contract2 c, Font font) {
		header.updateText(c, font);
	}
}
