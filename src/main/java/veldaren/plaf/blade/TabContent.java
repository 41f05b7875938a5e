package veldaren.plaf.blade;

import java.util.function.Supplier;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * What a tab shows: its title, read again from the strip's model on each refresh.
 */
public class TabContent extends JLabel {

	private static final long serialVersionUID = 1L;

	private final transient Supplier<String> title;

	public TabContent(Supplier<String> title) {
		super("", SwingConstants.CENTER);
		this.title = title;
		refresh();
	}

	/** Shows the current title. */
	public void refresh() {
		String text = title.get();
		setText(text == null ? "" : text);
		revalidate();
		repaint();
	}
}
