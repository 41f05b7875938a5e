/*
 * A JLabel that marks the first case-insensitive match of a highlight spec's text in one of two
 * ways. For bold specs, setHighlight rewrites the label text as HTML with the match wrapped in a
 * bold, coloured span. For other specs, paintComponent fills a rectangle behind the match before
 * the text is drawn. The overriding setText keeps the plain text in rawText, so setHighlight
 * always rebuilds from the unmarked text. A later setText shows plain text again until
 * setHighlight is called once more.
 */
package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

import jutils.StringUtils;

/**
 * Label that can highlight a portion of its text, either with bold coloured
 * html markup or by painting a background behind the matched part.
 */
public class HighlightLabel extends JLabel {

	/**
	 * Every label starts with this one shared instance until setHighlight replaces it.
	 */
	public static HighlightSpec defaultHighlight = new HighlightSpec(null);
	/** plain text as last set */
	private String rawText;
	/** things to highlight */
	private HighlightSpec highlight = defaultHighlight;
	/** template the label links to */
	private TemplateRef template;

	public void setTemplate(TemplateRef template) {
		this.template = template;
	}

	public TemplateRef getTemplate() {
		return template;
	}

	public void setHighlight(HighlightSpec highlight) {
		this.highlight = highlight;
		highlight.attach(this);

		// set text
		if (highlight.isEmpty() || HighlightSpec.isBold(highlight) == false
				|| StringUtils.isNotEmpty(rawText) == false) {
			// Plain text is used when the spec is empty or not bold, or when there is no text. The
			// equality check skips a redundant set and repaint.
			if (StringUtils.equals(getText(), rawText) == false) {
				super.setText(rawText);
				repaint();
			}
		} else {
			// find highlight string index
			String hlight = HighlightSpec.getText(this.highlight);
			// Both sides are lowercased, so the match ignores case and only the first occurrence
			// counts: "Gap Up" with "up" gives index 4.
			int index = rawText.toLowerCase().indexOf(hlight.toLowerCase());
			if (index >= 0) {
				StringBuilder builder = new StringBuilder();
				builder.append("<html>");
				builder.append(rawText.substring(0, index));
				builder.append("<strong>");
				Color c = HighlightSpec.getTextColor(this.highlight);
				builder.append(String.format("<font color=\"rgb(%s,%s,%s)\">",
						c.getRed(), c.getGreen(), c.getBlue()));
				// The slice comes from rawText, so the original case is kept: "Gap <strong><font
				// …>Up</font></strong>".
				builder.append(rawText.substring(index, index + hlight.length()));
				builder.append("</font>");
				builder.append("</strong>");
				builder.append(rawText.substring(index + hlight.length(),
						rawText.length()));
				builder.append("</html>");
				// Calling super.setText bypasses the override, so the markup never overwrites
				// rawText.
				super.setText(builder.toString());
				repaint();
			} else {
				if (StringUtils.equals(getText(), rawText) == false) {
					super.setText(rawText);
					repaint();
				}
			}
		}
	}

	public HighlightLabel(String text) {
		super(text);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// paint highlight
		if (this.highlight.isEmpty() == false && HighlightSpec.isBold(this.highlight) == false) {
			String hlight = HighlightSpec.getText(highlight);
			// For non-bold specs getText() holds plain text, so character indexes line up with the
			// drawn glyphs.
			int index = getText().toLowerCase().indexOf(hlight.toLowerCase());
			if (index >= 0) {
				FontMetrics metrics = getFontMetrics(getFont());
				// The x position is the spec's offset plus the pixel width of the text before the
				// match, measured with the label's font.
				int xpos = HighlightSpec.getOffset(highlight);
				if (index > 0) {
					xpos += metrics.stringWidth(getText()
							.substring(0, index));
				}
				int width = metrics.stringWidth(getText().substring(index,
						index + hlight.length()));
				Color color = g.getColor();
				g.setColor(HighlightSpec.getBackground(highlight));
				// The rectangle fills the label's full height and is painted before
				// super.paintComponent, so the text draws over it.
				g.fillRect(xpos, 0, width, getSize().height);
				g.setColor(color);
			}
		}
		super.paintComponent(g);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		rawText = text;
	}
}
