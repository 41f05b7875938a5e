package veldaren.filechooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.HierarchyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

/**
 * File chooser that remembers its last directory, its view (list or details) and the sort order
 * of the details table in a {@link FileChooserSettings}, and starts from them the next time.
 */
public class SettingsAwareFileChooser extends JFileChooser {

	private static final String DETAILS_ACTION = "viewTypeDetails";

	private final FileChooserSettings settings;

	public SettingsAwareFileChooser(FileChooserSettings settings) {
		super(settings == null || settings.getDirectory() == null ? null : new File(settings.getDirectory()));
		this.settings = settings == null ? new FileChooserSettings() : settings;
		addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, new DirectoryTracker(this));
		if (this.settings.getViewType() == ViewType.DETAILS) {
			SwingUtilities.invokeLater(this::showDetailsView);
		}
	}

	@Override
	public void updateUI() {
		setUI(new SettingsAwareChooserUI(this, this));
	}

	public FileChooserSettings getSettings() {
		return settings;
	}

	static FileChooserSettings settingsOf(SettingsAwareFileChooser chooser) {
		return chooser.settings;
	}

	/**
	 * Prepares a view panel of the chooser: the view is recorded in the settings whenever it is
	 * shown, and the details table gets a bold header and the saved sort order.
	 */
	static void applyViewType(SettingsAwareFileChooser chooser, JPanel panel, ViewType type) {
		panel.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && panel.isShowing()
					&& chooser.settings != null) {
				chooser.settings.setViewType(type);
			}
		});
		if (type != ViewType.DETAILS) {
			return;
		}
		JTable table = findTable(panel);
		if (table == null) {
			return;
		}
		Font font = table.getTableHeader().getFont();
		if (font != null) {
			table.getTableHeader().setUI(new FixedFontHeaderUI(font.deriveFont(Font.BOLD)));
		}
		RowSorter<?> sorter = table.getRowSorter();
		if (sorter != null) {
			SortKey saved = chooser.settings == null ? null : chooser.settings.getSortKey();
			if (saved != null && saved.getColumn() < table.getColumnCount()) {
				List<RowSorter.SortKey> keys = new ArrayList<>();
				keys.add(new RowSorter.SortKey(saved.getColumn(),
						saved.isDescending() ? SortOrder.DESCENDING : SortOrder.ASCENDING));
				sorter.setSortKeys(keys);
			}
			sorter.addRowSorterListener(new SortOrderListener(chooser, sorter));
		}
	}

	/** The first sort key of a sorter as a settings sort key, or null when unsorted. */
	static SortKey toSortKey(List<? extends RowSorter.SortKey> keys) {
		if (keys == null) {
			return null;
		}
		for (RowSorter.SortKey key : keys) {
			if (key.getSortOrder() != SortOrder.UNSORTED) {
				return new SortKey(key.getColumn(), key.getSortOrder() == SortOrder.DESCENDING);
			}
		}
		return null;
	}

	private static JTable findTable(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				return (JTable) child;
			}
			if (child instanceof Container) {
				JTable t = findTable((Container) child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Switches to the details view by pressing the chooser's own details button. */
	private void showDetailsView() {
		AbstractButton button = findDetailsButton(this);
		if (button != null && !button.isSelected()) {
			button.doClick();
		}
	}

	private static AbstractButton findDetailsButton(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton) {
				Action a = ((AbstractButton) child).getAction();
				if (a != null && DETAILS_ACTION.equals(a.getValue(Action.ACTION_COMMAND_KEY))) {
					return (AbstractButton) child;
				}
			}
			if (child instanceof Container) {
				AbstractButton b = findDetailsButton((Container) child);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
