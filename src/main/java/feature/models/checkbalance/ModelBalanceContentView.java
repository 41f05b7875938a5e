/*
 * Swing tab content that shows the outcome of the unbalanced-model check. A CardLayout switches
 * between a waiting card holding the progress panel, a balanced message, an aborted label and the
 * unbalanced table. The constructor registers two listeners on the shared UnbalanceCheck.
 * ModelStateListener turns state changes into card, footer and progress updates, and
 * UnbalanceResultCallback delivers result lists, which setModels loads into the table. resetCheck
 * returns to the waiting card and restarts the check. unregisterListeners detaches the same
 * listener instances again.
 */
package feature.models.checkbalance;

import feature.font.FontType;
import feature.lineup.LineupColors;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jalrotor.models.Callback;
import jalrotor.models.Callbacks;

import jclient.ClientContext;

import advisor.ui.AdvisorValidationConfig;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.TableView;

import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import trader.action.ActionException;
import trader.action.ActionSource;
import trader.action.OrderSource;
import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.TagLabel;
import trader.tab.Tab;
import trader.tab.TabContent;

public class ModelBalanceContentView extends JPanel implements TabContent, ActionSource {

	/**
	 * ModelStateListener shows cards by the literal strings "WAITING" and "ABORTED", so these
	 * names must stay in step.
	 */
	private static final	String		WAITING_CARD		= "WAITING";
	private static final	String		UNBALANCE_CARD		= "UNBALANCE";
	private static final	String		BALANCE_CARD		= "BALANCE";
	private static final	String		ABORTED_CARD		= "ABORTED";

	private static final	int		PREFERRED_WIDTH		= 650;

	private final		eventDescriptionFieldKey		colorHandler		= new eventDescriptionFieldKey();

	private final		secondaryOfferingsKey			tab;
	private final		JPanel					cardPanel;
	private final		ModelBalanceTable		table;
	/**
	 * Field initializers run before the constructor body, so tableModel and its columns exist when
	 * the table is built from them; createColumns hands this to two columns before the constructor
	 * has run.
	 */
	private final		CellContext<PercentLookup> tableModel		= new CellContext<>(createColumns());

	private final		ModelBalanceProgressPanel		progressPanel		= new ModelBalanceProgressPanel();

	private			WintabViewMode				viewMode;

	private final		AccessPredicate			footerPanel;

	/**
	 * Kept as fields so unregisterListeners removes the very instances that were registered.
	 */
	private final		Callback<List<PercentLookup>>	unbalanceListener	= Callbacks.forListener(new UnbalanceResultCallback(this));
	private final		Callback<ProgressMessage>			stateListener		= Callbacks.forListener(new ModelStateListener(this));

	public WintabViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(WintabViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public Tab getTab() {
		return tab;
	}

	public ModelBalanceContentView(secondaryOfferingsKey tab) {
		super(new BorderLayout());

		cardPanel = new JPanel(new CardLayout());
		String[] arguments = UnbalanceCheck.getArguments();
		this.tab = tab;

		footerPanel = new AccessPredicate(this);
		table = new ModelBalanceTable(this, tableModel, tableModel.getColumnLayout().toColumnModel());
		ComponentUtils.putClientProperty(table, "JTS_ALLOW_FONT_AWARE_TABLE_ADJUSTMENTS", Boolean.valueOf(true));
		table.getTableHeader().setFocusable(false);
		table.setIntercellSpacing(new Dimension(2, 4));
		table.setRowSelectionAllowed(false);
		table.setColumnResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		JPanel unbalanceCard = new JPanel(new BorderLayout());
		JComponent warningPanel = createWrappedText("Unbalanced_Models_message");
		unbalanceCard.add(warningPanel, BorderLayout.NORTH);
		unbalanceCard.add(new JScrollPane(table), BorderLayout.CENTER);

		cardPanel.add(progressPanel, WAITING_CARD);
		cardPanel.add(new JLabel(Language.get("No_Unbalanced_Models_message"), JLabel.CENTER), BALANCE_CARD);
		cardPanel.add(new TagLabel("Abort"), ABORTED_CARD);
		cardPanel.add(unbalanceCard, UNBALANCE_CARD);

		add(cardPanel, BorderLayout.CENTER);
		add(footerPanel, BorderLayout.SOUTH);

		// Registration can call back at once with current models and state, so it comes after
		// every card is added to cardPanel.
		getUnbalanceChecker().attachUnbalanceListener(unbalanceListener);
		getUnbalanceChecker().addStateListener(stateListener);

		ComponentUtils.applyFont(getFontType().font(), this);

		if ( arguments != null ) {
			StringUtils.setFlag(StringUtils.checkFlag());
		}
	}

	@Override
	public void setBackground(Color color) {
		// Background changes apply only while no arguments are set; the layer background colour
		// also notifies colorHandler.
		if ( UnbalanceCheck.getArguments() == null ) {
			/* Marks the layer when the layer background is applied */
			if ( color == LineupColors.LAYER_BACKGROUND ) {
				colorHandler.onLayerBackground();
			}

			super.setBackground(color);
		}
	}

	/**
	 * The second setBorder replaces the empty border set first, leaving 4 pixels above and below
	 * the text.
	 */
	private static JComponent createWrappedText(String tag) {
		JTextArea area = new WrappedTextArea();
		area.setBorder(BorderFactory.createEmptyBorder());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setHighlighter(null);
		area.setEditable(false);
		area.setOpaque(false);
		area.setText(Language.get(tag));
		area.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		return area;
	}

	private void showCard(String name) {
		((CardLayout) cardPanel.getLayout()).show(cardPanel, name);
	}

	@Override
	public FontType getFontType() {
		return tab.getFontType();
	}

	public void applyFont(Font font) {
		setFont(font);
	}

	@Override
	public Dimension getPreferredSize() {
		FontType fontType = getFontType();
		// Width is 650 when no font type is set, otherwise 650 scaled by the font type; the height
		// comes from the layout.
		int width = fontType == null ? PREFERRED_WIDTH : fontType.getScaledWidth(PREFERRED_WIDTH);
		return ComponentUtils.withWidth(super.getPreferredSize(), width);
	}

	@Override
	public ActionSource getActionSource() {

		return this;
	}

	@Override
	public List<Component> getExtraComponents() {

		return null;
	}

	/**
	 * The list must not be null. An empty list shows the balanced card; otherwise old rows are
	 * cleared, every model is added, and the unbalanced card is shown. FinancialValue is queued on
	 * the event thread in both non-empty paths.
	 */
	public void setModels(List<PercentLookup> models) {
		if (UnbalanceCheck.getArguments() == null) {
			if (models.isEmpty()) {
				showCard(BALANCE_CARD);
				if (UnbalanceCheck.getArguments() == null) {
					return;
				}
			}
			tableModel.removeAllRows();
		}

		boolean stopped = false;
		for (PercentLookup model : models) {
			tableModel.addRow(model);
			if (UnbalanceCheck.getArguments() != null) {
				stopped = true;
				break;
			}
		}
		if (!stopped) {
			tableModel.fireTableDataChanged();
			showCard(UNBALANCE_CARD);
		}

		SwingUtilities.invokeLater(new FinancialValue(this));
	}

	@Override
	public void validateAction() throws ActionException {
	}

	@Override
	public HotkeyHandler2 getHotkeyHandler() {

		return ClientContext.instance().getOrders().getHotkeyHandler();
	}

	@Override
	public OrderSource getIOrders() {

		return ClientContext.instance().getOrders();
	}

	/**
	 * Shows the waiting card before starting, so progress states from the new run land on a
	 * visible panel.
	 */
	private void resetCheck() {
		showCard(WAITING_CARD);
		getUnbalanceChecker().start();
	}

	public void setHighlighted(boolean highlighted) {
		table.goPink(highlighted);
	}

	private static ClientContext getAppInstance() {
		return ClientContext.instance();
	}

	private static UnbalanceCheck getUnbalanceChecker() {
		return getAppInstance().getModels().getBalanceChecks().getUnbalanceCheck();
	}

	private static ModelBalanceConfig getBalanceConfig() {
		return getAppInstance().getConfig().getAdvisorSettings().getModelBalanceConfig();
	}

	private static AdvisorValidationConfig getAdvisorConfig() {
		return getAppInstance().getConfig().getAdvisorSettings().getAdvisorValidationConfig();
	}

	/**
	 * Column order is name, accounts, contracts, reason, rebalance; only the last two are given
	 * the view.
	 */
	private ColumnLayout2 createColumns() {
		ColumnLayout2 columns = new ColumnLayout2();
		columns.add(new ModelBalanceContentView$ModelNameColumn(null));
		columns.add(new ModelBalanceContentView$UnbalancedAccountsColumn(null));
		columns.add(new ModelBalanceContentView$UnbalancedContractsColumn(null));
		columns.add(new ModelBalanceContentView$ModelReasonColumn(this, null));
		columns.add(new ModelBalanceContentView$ModelRebalanceColumn(this, null));
		return columns;
	}

	/**
	 * Listeners must be removed explicitly, because the check is reached through ClientContext
	 * rather than through this view.
	 */
	public void unregisterListeners() {
		getUnbalanceChecker().removeUnbalanceListener(unbalanceListener);
		getUnbalanceChecker().removeStateListener(stateListener);
	}

	static void showCardFor(ModelBalanceContentView view, String name) {
		view.showCard(name);
	}

	static AccessPredicate getFooterPanel(ModelBalanceContentView view) {
		return view.footerPanel;
	}

	static ModelBalanceProgressPanel getProgressPanel(ModelBalanceContentView view) {
		return view.progressPanel;
	}

	static TableView getTable(ModelBalanceContentView view) {
		return view.table;
	}

	static CellContext getTableModel(ModelBalanceContentView view) {
		return view.tableModel;
	}

	static UnbalanceCheck getUnbalanceCheckerStatic() {
		return getUnbalanceChecker();
	}

	static ModelBalanceConfig getBalanceConfigStatic() {
		return getBalanceConfig();
	}

	static void resetCheckFor(ModelBalanceContentView view) {
		view.resetCheck();
	}

	static AdvisorValidationConfig getAdvisorConfigStatic() {
		return getAdvisorConfig();
	}

	static eventDescriptionFieldKey getColorHandler(ModelBalanceContentView view) {
		return view.colorHandler;
	}

	static ClientContext getAppInstanceStatic() {
		return getAppInstance();
	}
}
