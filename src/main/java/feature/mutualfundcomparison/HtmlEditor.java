package feature.mutualfundcomparison;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import jutils.StringUtils;

/**
 * Paints the comparison header cells: a label whose text spans several lines is shown as centred
 * HTML, one line under the other, so long column titles wrap instead of being cut.
 */
class HtmlEditor extends CellRendererPane
{
	private static final String HTML = "<html>";

	final MutualFundComparisonPanel$TableHeaderUI owner;
	final MutualFundComparisonPanel$TableHeaderUI ui;

	HtmlEditor(MutualFundComparisonPanel$TableHeaderUI owner, MutualFundComparisonPanel$TableHeaderUI ui)
	{
		this.owner = owner;
		this.ui = ui;
	}

	@Override
	public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate)
	{
		if (c instanceof JLabel && fitsSeveralLines(h))
		{
			JLabel label = (JLabel) c;
			String text = label.getText();
			// Only plain text with line breaks is turned into HTML; HTML text is left as it is.
			if (text != null && text.indexOf('\n') >= 0 && !text.regionMatches(true, 0, HTML, 0, HTML.length()))
			{
				StringBuilder html = new StringBuilder(HTML).append("<center>");
				String[] lines = text.split("\n");
				for (int i = 0; i < lines.length; i++)
				{
					if (i > 0)
					{
						html.append("<br>");
					}
					html.append(StringUtils.escapeHtml(lines[i]));
				}
				label.setText(html.append("</center></html>").toString());
				label.setHorizontalAlignment(SwingConstants.CENTER);
			}
		}
		super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
	}

	/** Whether a cell of the height has room for more than one line in the header's font. */
	private boolean fitsSeveralLines(int height)
	{
		JTableHeader header = MutualFundComparisonPanel$TableHeaderUI.getHeaderOf(owner);
		JTableHeader fontSource = MutualFundComparisonPanel$TableHeaderUI.getHeaderOf(ui);
		if (header == null || fontSource == null || fontSource.getFont() == null)
		{
			return false;
		}
		return height >= 2 * header.getFontMetrics(fontSource.getFont()).getHeight();
	}
}
