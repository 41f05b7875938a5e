package veldaren.zippy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Column of collapsible sections, stacked top to bottom.
 */
public class ZippyContainer extends JPanel {

	private final List<ZippyPanel<?>> zippies = new ArrayList<>();

	public ZippyContainer() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addZippy(ZippyPanel<?> zippy) {
		zippies.add(zippy);
		add(zippy);
		revalidate();
	}

	public void removeZippy(ZippyPanel<?> zippy) {
		zippies.remove(zippy);
		remove(zippy);
		revalidate();
	}

	public List<ZippyPanel<?>> getZippies() {
		return new ArrayList<>(zippies);
	}

	/** Called by a section after it opened or closed, so the column can re-lay out. */
	protected void zippyToggled(ZippyPanel<?> zippy) {
		revalidate();
		repaint();
	}
}
