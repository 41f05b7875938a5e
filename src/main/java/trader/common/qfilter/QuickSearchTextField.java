package trader.common.qfilter;

import javax.swing.JTextField;

/**
 * The text field of a quick search: it takes letters, digits and (with a display) spaces only.
 */
public class QuickSearchTextField extends JTextField {

	public QuickSearchTextField() {
		super();
		setDocument(new SearchInputDocument(this));
	}

	public QuickSearchTextField(int columns) {
		this();
		setColumns(columns);
	}
}
