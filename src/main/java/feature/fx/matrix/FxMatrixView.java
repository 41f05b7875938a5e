package feature.fx.matrix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Chooses the currencies of a currency matrix: the available currencies on the left, the ones the
 * matrix shows on the right, with buttons to move them across, reset to the defaults and apply.
 */
public class FxMatrixView extends JPanel {

	/**
	 * A list of currency names whose entries can be read and replaced as a whole.
	 */
	static class CurrencyList extends JList<String> {
		private final DefaultListModel<String> items = new DefaultListModel<>();

		CurrencyList() {
			setModel(items);
			getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			setVisibleRowCount(10);
		}

		/** All entries, in list order. */
		List<String> getItems() {
			return Collections.list(items.elements());
		}

		void setItems(List<String> names) {
			items.clear();
			for (String name : names) {
				items.addElement(name);
			}
		}

		void addItem(String name) {
			if (!items.contains(name)) {
				items.addElement(name);
			}
		}

		void removeItem(String name) {
			items.removeElement(name);
		}
	}

	/** Every currency the view offers. */
	private final List<String> allCurrencies;
	/** Currencies not shown by the matrix. */
	private final CurrencyList current = new CurrencyList();
	/** Currencies the matrix shows, in column order. */
	private final CurrencyList selected = new CurrencyList();
	private final JButton addButton = new JButton(">");
	private final JButton removeButton = new JButton("<");
	private final JButton resetButton = new JButton("Reset");
	private final JButton applyButton = new JButton("Apply");
	/** Receives the configuration built on apply. */
	private final Consumer<FxMatrixConfig> applyTarget;
	private FxMatrixConfig config;

	public FxMatrixView(List<String> allCurrencies, FxMatrixConfig config, Consumer<FxMatrixConfig> applyTarget) {
		super(new BorderLayout(5, 5));
		this.allCurrencies = new ArrayList<>(allCurrencies);
		this.config = config == null ? new FxMatrixConfig() : config;
		this.applyTarget = applyTarget;
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel moveButtons = new JPanel();
		moveButtons.setLayout(new BoxLayout(moveButtons, BoxLayout.Y_AXIS));
		moveButtons.add(Box.createVerticalGlue());
		moveButtons.add(addButton);
		moveButtons.add(Box.createVerticalStrut(5));
		moveButtons.add(removeButton);
		moveButtons.add(Box.createVerticalGlue());

		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
		lists.add(new JScrollPane(current));
		lists.add(new JScrollPane(selected));
		add(lists, BorderLayout.CENTER);
		add(moveButtons, BorderLayout.EAST);

		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(resetButton);
		bottom.add(applyButton);
		add(bottom, BorderLayout.SOUTH);

		current.addMouseListener(new DoubleClickListener(this));
		current.addListSelectionListener(new SelectionChangeListener(this));
		selected.addListSelectionListener(new SecondSelectionChangeListener(this));
		addButton.addActionListener(new RefreshActionListener(this));
		removeButton.addActionListener(new MinColumnsActionListener(this));
		resetButton.addActionListener(new ResetActionListener(this));
		applyButton.addActionListener(new ApplyActionListener(this));

		SwingUtilities.invokeLater(new UpdateRunnable(this));
	}

	/** Shows the given configuration's currencies as the selected ones. */
	public void setConfig(FxMatrixConfig config) {
		this.config = config == null ? new FxMatrixConfig() : config;
		SwingUtilities.invokeLater(new UpdateRunnable(this));
	}

	public FxMatrixConfig getConfig() {
		return config;
	}

	static CurrencyList currentCurrencies(FxMatrixView view) {
		return view.current;
	}

	static CurrencyList selectedCurrencies(FxMatrixView view) {
		return view.selected;
	}

	/** Moves the highlighted entries of one list to the other. */
	static void refresh(FxMatrixView view, CurrencyList from, CurrencyList to) {
		List<String> moved = from.getSelectedValuesList();
		// The last entry of the selected list stays, so the matrix keeps at least one column.
		if (from == view.selected && moved.size() >= from.getItems().size()) {
			moved = moved.subList(0, from.getItems().size() - 1);
		}
		for (String name : moved) {
			from.removeItem(name);
			to.addItem(name);
		}
		from.clearSelection();
		selectionChanged(view);
	}

	/** Puts the default currencies back as the selected ones. */
	static void resetSelection(FxMatrixView view) {
		view.config = new FxMatrixConfig();
		update(view);
	}

	/** Enables the move buttons for what is highlighted in each list. */
	static void selectionChanged(FxMatrixView view) {
		view.addButton.setEnabled(!view.current.isSelectionEmpty());
		view.removeButton.setEnabled(!view.selected.isSelectionEmpty() && view.selected.getItems().size() > 1);
		view.applyButton.setEnabled(!view.selected.getItems().isEmpty());
	}

	/** Hands a configuration of the selected currencies to the apply target. */
	static void apply(FxMatrixView view) {
		view.config = new FxMatrixConfig(new ArColumns(view.selected.getItems()));
		if (view.applyTarget != null) {
			view.applyTarget.accept(view.config);
		}
	}

	/** Fills both lists from the configuration. */
	static void update(FxMatrixView view) {
		List<String> chosen = view.config.getCurrencies();
		List<String> rest = new ArrayList<>();
		for (String name : view.allCurrencies) {
			if (!chosen.contains(name)) {
				rest.add(name);
			}
		}
		view.selected.setItems(chosen);
		view.current.setItems(rest);
		selectionChanged(view);
	}
}
