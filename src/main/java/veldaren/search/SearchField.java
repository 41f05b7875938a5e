package veldaren.search;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A one-line text field for search text, shown above a list it searches.
 */
public class SearchField extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField field = new JTextField();

	public SearchField() {
		super(new BorderLayout());
		add(field, BorderLayout.CENTER);
	}

	public JTextField getTextField() {
		return field;
	}

	public String getText() {
		return field.getText();
	}

	public void setText(String text) {
		field.setText(text);
	}

	/** Readies the field for a new search: the panel's font, and the old text selected so typing replaces it. */
	public void prepare() {
		Font font = getFont();
		if (font != null) {
			field.setFont(font);
		}
		field.selectAll();
	}

	@Override
	public void requestFocus() {
		field.requestFocus();
	}

	@Override
	public boolean requestFocusInWindow() {
		return field.requestFocusInWindow();
	}
}
