/*
 * Renders every list entry through one reused text field, showing an empty label as a localized
 * separator marker and highlighting the first match of the filter text. Colors and the highlight
 * painter come from the ListColors given at construction, and filterText is state shared by all
 * cells, set before the list paints. A label starting with "<html>" is shown instead by a lazily
 * created JLabel that copies the field's look and wraps the match in a font background tag.
 * Without a display, only colors are set and the field is returned without text.
 */
package trader.common.qfilter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import ji18n.Language;

import jutils.StringUtils;

public class FilterListCellRenderer extends JTextField implements ListCellRenderer {
	/**
	 * Resolved once when the class loads, so it uses the language in effect at that time.
	 */
	private static final String SEPARATOR_LABEL = "<" + Language.getString("Separator") + ">";
	private final DefaultHighlighter.DefaultHighlightPainter highlightPainter;
	private final ListColors colors;
	/**
	 * Null or empty turns highlighting off; it is searched for in the lowercased label.
	 */
	private String filterText;
	/**
	 * Created for the first HTML label, then reused for every later HTML cell.
	 */
	private JLabel htmlLabel = null;

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}

	/** The text the rendered cells highlight; the same as setFilterText. */
	public void setHighlightText(String text) {
		setFilterText(text);
	}

	public FilterListCellRenderer(ListColors colors) {
		this.colors = colors;
		this.highlightPainter = colors.getHighlightPainter();
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Matching the list's orientation lets right-to-left lists lay the text out right to left.
		setComponentOrientation(list.getComponentOrientation());
		boolean displayAvailable = FilterFieldBase.isDisplayAvailable();
		// value must be non-null, since toString is called on it directly.
		String label = value.toString();
		if (displayAvailable) {
			if (StringUtils.isNull(label)) {
				label = SEPARATOR_LABEL;
			}
			setText(label);
		}

		Highlighter highlighter = getHighlighter();
		// The same field paints every cell, so the previous cell's highlight has to be cleared
		// first.
		highlighter.removeAllHighlights();
		int i = -1;
		if (displayAvailable) {
			// Only labels longer than two characters are searched; for label "Apple" and filter
			// "pl", "apple".indexOf gives 2, so characters 2 to 4 are highlighted.
			if (!StringUtils.isNull(this.filterText) && !StringUtils.equals(this.filterText, "")
					&& label.length() > 2) {
				i = label.toLowerCase().indexOf(this.filterText);
				if (i != -1) {
					try {
						highlighter.addHighlight(i, i + this.filterText.length(), this.highlightPainter);
					} catch (BadLocationException ignored) {
						// the text is shown without a highlight
					}
				}
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			if (isSelected) {
				setBackground(this.colors.getSelectionBackground());
				setForeground(this.colors.getSelectionForeground());
			} else {
				setBackground(this.colors.getBackground());
				setForeground(this.colors.getForeground());
			}
		} else {
			if (StringUtils.isNull(this.filterText)) {
				setBackground(this.colors.getSelectionBackground());
				setForeground(this.colors.getSelectionForeground());
				StringUtils.setSwitchState(StringUtils.getSwitchState());
			}
			// Whatever the branch above set, the cell ends with the normal colors.
			setBackground(this.colors.getBackground());
			setForeground(this.colors.getForeground());
		}

		Border border = null;
		if (cellHasFocus) {
			// The selected focus border is tried first; with a display, the plain focus border is
			// the fallback when none is defined.
			if (!displayAvailable || isSelected) {
				border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
			}
			if (displayAvailable && border == null) {
				border = UIManager.getBorder("List.focusCellHighlightBorder");
			}
		}

		// Returns before the border and HTML handling, so none of that is applied without a
		// display.
		if (!displayAvailable) {
			return this;
		}

		setBorder(border);
		
		if (displayAvailable && label.toLowerCase().startsWith("<html>")) {
			if (displayAvailable && this.htmlLabel == null) {
				this.htmlLabel = new JLabel();
			}
			this.htmlLabel.setFont(getFont());
			this.htmlLabel.setBackground(getBackground());
			this.htmlLabel.setForeground(getForeground());
			this.htmlLabel.setBorder(getBorder());

			this.htmlLabel.setEnabled(isEnabled());

			// i is not -1 only after a match, so filterText is non-null here.
			if (displayAvailable && i != -1) {
				int j = i + this.filterText.length();
				String before = label.substring(0, i);
				String match = label.substring(i, j);
				String after = label.substring(j);
				Color highlightColor = this.highlightPainter.getColor();
				// A highlight color of (255, 200, 0) gives "#ffc800".
				String colorHex = String.format("#%02x%02x%02x",
						new Object[] { Integer.valueOf(highlightColor.getRed()), Integer.valueOf(highlightColor.getGreen()),
								Integer.valueOf(highlightColor.getBlue()) });
				label = before + "<font bgcolor=\"" + colorHex + "\">" + match + "</font>" + after;
			}

			this.htmlLabel.setText(label);
			// The label, not the text field, is what the list paints for HTML entries.
			return this.htmlLabel;
		}

		return this;
	}
}
