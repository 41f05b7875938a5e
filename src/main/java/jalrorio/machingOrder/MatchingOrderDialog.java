/*
 * Shows a dialog for managing a combo order's matching orders: a quote panel with one quote per
 * contract leg, a table of the order's matching-order rows, a hint label and a transmit button.
 * The dialog observes the Order passed in from construction until dispose. While the dialog is
 * shown, the table listens to the order's matching orders. The invalidPrice flag is set by package
 * helpers through the static accessors and cleared when a cell edit starts; it gates both
 * transmission and the transmit button.
 */
package jalrorio.machingOrder;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.Order;

import jalrorio.ComboLeg;

import talrenex.ComboMatchingOrder;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

import veldaren.MissingContractDetailsColumn;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.quote.BotAction;

public class MatchingOrderDialog extends BaseDialog implements Observer {
	private static final String HINT = Language.get("Matching_order_table_hint");
	private static final String MISSING_SEGMENT = Language.get("Missing_segment");
	private static final String ZERO_WORKING_SIZE = Language.get("Zero_working_size");
	private static final String MISSING_MATCHING_ORDER = Language.get("Missing_matching_order");
	private static final String ORDER_DEACTIVATED = Language.get("Order_deactivated");
	private final Order model;
	private final CellContext<ComboMatchingOrder> tableModel;
	private final MatchingOrderTable table;
	/**
	 * Set through setInvalidPrice and cleared by MatchingOrderTable.editCellAt; while true,
	 * onSubmit sends nothing and the transmit button stays hidden.
	 */
	private boolean invalidPrice;
	private final BotAction quotePanel = BotAction.create(Language.get("Quote_Panel"), 99, 7, 4, 5);
	private final JLabel hintLabel = new JLabel(HINT);
	private final JButton transmitButton = new TransmitAction(this, Language.get("Transmit")).createButton();

	public MatchingOrderDialog(MainWindow client, Order parent) {
		super(client, false);
		setTitle(Language.get("Manage_Partial_Orders"));
		model = parent;
		ColumnLayout2 columns = new ColumnLayout2();
		// Column order matters: MatchingOrderTable.setupHeader puts column 1 under "Combo",
		// columns 2 and 3 under the first leg's label and columns 4 and 5 under the second's, so
		// the -1, 0 and 1 arguments must stay in this sequence.
		columns.add(new MatchingLegDlg$SegementColumn(this, null));
		columns.add(new MatchingLegDlg$Filled(this, -1));
		columns.add(new MatchingLegDlg$Filled(this, 0));
		columns.add(new MatchingLegDlg$ActivePrice(this, 0));
		columns.add(new MatchingLegDlg$Filled(this, 1));
		columns.add(new MatchingLegDlg$ActivePrice(this, 1));
		this.tableModel = new CellContext<>(columns, model.matchingOrders().rows());
		this.table = new MatchingOrderTable(this, tableModel);
		final JScrollPane scrollPane = new JScrollPane(table);
		// Adds one quote per contract leg, in leg order. Showing the dialog reloads them, while
		// hiding the dialog clears them.
		loadQuotes();
		final JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		tablePanel.setBorder(ComponentUtils.createTitledBorder("Partial_legin_size"));
		final JPanel boxPanel = ComponentUtils.createBoxPanel(BoxLayout.Y_AXIS);
		boxPanel.add(Box.createVerticalStrut(10));
		boxPanel.add(quotePanel);
		boxPanel.add(Box.createVerticalStrut(10));
		boxPanel.add(tablePanel);
		boxPanel.add(Box.createVerticalStrut(2));
		setContent(boxPanel);
		pack();
		model.register(this);
	}
	
	@Override
	public void update(Observable o, Object arg) {
		// Only notifications whose argument is this dialog's own order count, and then only while
		// that order is active; the work is wrapped in a RunnableAdapter and passed to
		// StringUtils.runLater instead of running here.
		if (model != arg) {
			return;
		}
		if (model.isActive()) {
			StringUtils.runLater(new RunnableAdapter(this));
		}
	}

	@Override
	public void dispose() {
		model.unregister(this);
		super.dispose();
	}

	private void loadQuotes() {
		for (int i = 0; i < model.contract().legs().size(); ++i) {
			ComboLeg componentLeg = model.contract().getComboDefinition().getLeg(i);
			quotePanel.addQuote(ClientContext.instance().quotes().get(componentLeg.getContract()));
		}
	}
	
	@Override
	protected void createButtons(JPanel panel) {
		// The panel argument is not used; the hint goes at the left of the dialog's button panel
		// and the transmit button, with a margin built from four zeros, at the right.
		transmitButton.setMargin(new MissingContractDetailsColumn(0, 0, 0, 0));
		getButtonPanel().setLayout(new BorderLayout());
		getButtonPanel().add(hintLabel, BorderLayout.WEST);
		getButtonPanel().add(transmitButton, BorderLayout.EAST);
	}

	@Override
	public boolean onOk() {
		return false;
	}

	private void onSubmit() {
		// Ends any edit in progress before the invalidPrice flag is read.
		table.stopCellEditing();
		if (invalidPrice) {
			StringUtils.logWarning("Cannot submit Matching leg due to invalid price");
			return;
		}
		for (Order workingOrder : model.matchingOrders().workingOrders()) {
			// Each working order is transmitted on its own, each with a fresh LegTransmitListener
			// tied to this dialog.
			getClientContext().orders().transmit(workingOrder, new LegTransmitListener(this));
		}
	}

	private void updateTransmitVisibility() {
		// Shown only with a valid price and at least one working order: two working orders with
		// invalidPrice false show it, while invalidPrice true hides it whatever the count.
		transmitButton.setVisible(invalidPrice ? false : model.matchingOrders().workingOrders().size() > 0);
	}

	@Override
	public void setVisible(boolean value) {
		super.setVisible(value);
		if (value) {
			// Clearing before loadQuotes keeps the quotes added in the constructor from appearing
			// twice.
			model.matchingOrders().addListener(table);
			quotePanel.clear();
			loadQuotes();
			updateTransmitVisibility();
		} else {
			model.matchingOrders().removeListener(table);
			quotePanel.clear();
		}
	}

	private static ClientContext getClientContext() {
		return ClientContext.instance();
	}

	// Accessors used by the helper classes of this package.
	static void submit(MatchingOrderDialog dialog) {
		dialog.onSubmit();
	}

	static void refreshTransmitButton(MatchingOrderDialog dialog) {
		dialog.updateTransmitVisibility();
	}

	static void refreshTransmitVisibility(MatchingOrderDialog dialog) {
		dialog.updateTransmitVisibility();
	}

	static boolean setInvalidPrice(MatchingOrderDialog dialog, boolean value) {
		dialog.invalidPrice = value;
		return value;
	}

	static Order getModel(MatchingOrderDialog dialog) {
		return dialog.model;
	}

	static CellContext getTableModel(MatchingOrderDialog dialog) {
		return dialog.tableModel;
	}

	static MatchingOrderTable getTable(MatchingOrderDialog dialog) {
		return dialog.table;
	}

	static String getHintText() {
		return HINT;
	}

	static String getMissingSegmentText() {
		return MISSING_SEGMENT;
	}

	static String getMissingMatchingOrderText() {
		return MISSING_MATCHING_ORDER;
	}

	static String getZeroWorkingSizeText() {
		return ZERO_WORKING_SIZE;
	}

	static String getOrderDeactivatedText() {
		return ORDER_DEACTIVATED;
	}

	static JLabel getHintLabel(MatchingOrderDialog dialog) {
		return dialog.hintLabel;
	}

}
