package veldaren.table.sparse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel a sparse table is shown in, usually through a scroll pane.
 */
public class SparseTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SparseTablePanel() {
		super(new BorderLayout());
	}

	/** The size of the part of the table in view: the scroll pane's view where there is one, else the panel's. */
	public Dimension getVisibleSize() {
		for (Component c : getComponents()) {
			if (c instanceof JScrollPane) {
				return ((JScrollPane) c).getViewport().getExtentSize();
			}
		}
		return getSize();
	}
}
