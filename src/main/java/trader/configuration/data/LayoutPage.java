/*
 * Lets the user reorder the columns of a window's layout. The list model holds a working copy of
 * the layout's columns, and the up and down buttons move the selected entry within that copy.
 * savePanel writes the copy's order back into the layout's Columns object. It does this only when
 * the order differs, and then flags the client settings as modified. cancelPanel reloads the copy,
 * which drops moves that were not saved.
 */
package trader.configuration.data;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import belvalio.IContentProvider;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

import ji18n.Language;

import trader.common.tag.Tag;

/** The page that orders the columns of a window's layout: the user moves a column up or down. */
public class LayoutPage extends ConfigurationPage {

	private final ClientContext context;
	private final Layout layout;
	/**
	 * The order being edited lives here, and the layout is left untouched until savePanel.
	 */
	private final DefaultListModel<Column> model = new DefaultListModel<>();
	private final JList<Column> list = new JList<>(model);

	public LayoutPage(ClientContext context, Layout layout, Tag tag) {
		super(tag, ApplicationMode.TRADING);
		this.context = context;
		this.layout = layout;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new HeaderRenderer());
	}

	public Layout getLayout() {
		return layout;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		JButton up = new JButton(Language.get("Move_Up"));
		up.addActionListener(e -> move(-1));
		JButton down = new JButton(Language.get("Move_Down"));
		down.addActionListener(e -> move(1));
		JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
		buttons.add(up);
		buttons.add(down);
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		panel.add(east, BorderLayout.EAST);
		loadPanel(panel);
		return panel;
	}

	/**
	 * Does nothing with no selection or at an edge: with 3 columns and index 2 selected, move(1)
	 * gives to = 3, which is not below the size of 3.
	 */
	private void move(int by) {
		int from = list.getSelectedIndex();
		int to = from + by;
		if (from < 0 || to < 0 || to >= model.size()) {
			return;
		}
		Column column = model.remove(from);
		model.add(to, column);
		// Selecting the moved column again lets repeated clicks keep moving the same column.
		list.setSelectedIndex(to);
	}

	@Override
	public void loadPanel(JComponent panel) {
		model.clear();
		Columns columns = layout == null ? null : layout.getColumns();
		if (columns != null) {
			for (Column column : columns) {
				model.addElement(column);
			}
		}
	}

	/** Puts the layout's columns in the order shown. */
	@Override
	public void savePanel(JComponent panel) {
		Columns columns = layout == null ? null : layout.getColumns();
		if (columns == null) {
			return;
		}
		List<Column> ordered = new ArrayList<>();
		for (int i = 0; i < model.size(); i++) {
			ordered.add(model.get(i));
		}
		// When the order is unchanged, the columns are not rewritten and the settings are not
		// flagged as modified.
		if (ordered.equals(new ArrayList<>(columns))) {
			return;
		}
		// Replacing the contents in place keeps the same Columns object, so holders of that object
		// see the new order.
		columns.clear();
		columns.addAll(ordered);
		if (context != null) {
			context.getSettings().setModified(true);
		}
	}

	@Override
	public void cancelPanel(JComponent panel) {
		loadPanel(panel);
	}

	/** Shows a column by its header text. */
	private static final class HeaderRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
			// Column values are drawn by their header text, and any other value is passed through
			// as it is.
			Object text = value instanceof Column ? ((Column) value).getHeaderText() : value;
			return super.getListCellRendererComponent(list, text, index, selected, focused);
		}
	}
}
