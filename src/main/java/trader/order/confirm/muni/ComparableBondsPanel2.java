/*
 * Shows a multi-select table of comparable bonds for the bond of an order being confirmed, and
 * enables or blocks order submission based on a compliance string built from the quotes chosen for
 * it. initComponents builds the table, the header toolbar and the summary container. Contract
 * changes and reset() queue refreshTask through scheduleRefresh. resetSelection sends a definition
 * request, and its response comes back through applySelection, which fills the model and refreshes
 * the table. Most methods branch on whether ComparableBondsPanel.getUpgradeFlags() is non-null,
 * read afresh on each call, and writeAttributes copies the compliance fields onto the order's
 * attributes.
 */
package trader.order.confirm.muni;

import feature.configure.SettingsDialog;
import feature.configure.plugins.generic.PluginPaths;
import feature.description.DescriptionContext;
import feature.description.DescriptionHandler;
import feature.wizard.WizardLauncher;

import torlerel.OrderRow;
import torlerel.OrderRowModel;

import norrivio.Attributes;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import jclient.Contract2;
import jclient.ContractRequest;
import jclient.DescriptionListener;
import jclient.DescriptionPanel;
import jclient.TableRow;
import jclient.record.DeepBookRecord;
import jclient.record.KeepAlivePreference;

import jcolumn.bond.muni.ComparableBondsColumn;

import jfix.ColumnFilter;

import pelbetec.selection.Context;

import ji18n.Language;

import jsecdef.ColumnDefinition;
import jsecdef.ColumnIdEnum;
import jsecdef.SecdefResponse;

import jtable.basic.RowCollection;

import veldaren.ShortcutMenu;
import veldaren.TableToolbar;
import veldaren.DetailsPanel;
import veldaren.plaf.ThemeManager;

import jutils.ComplianceString;
import jutils.FlashThread;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.action.rfq.RfqUtils;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.order.confirm.ConfirmContainer;
import trader.order.confirm.OrderPanelModel;
import trader.order.confirm.OrderConfirmPanel;

import twslaunch.jutils.thread.DelayedTask;

public class ComparableBondsPanel2 extends ComparableBondsPanel {
	private static final Logger LOG = LogManager.getLogger(ComparableBondsPanel2.class);
	/**
	 * Static, so every panel shares it; resetSelection compares it by identity with the panel's
	 * own contract to choose between delaying the request and sending it on a thread.
	 */
	private static Contract2 activeRow;
    private JButton actionButton;
    private ComparableBondsTable table;
    private ComparableBondsRefresher refresher;
    private ComplianceString complianceString;
    private String complianceText;
    private int defaultValue;
    private boolean compliant;
    private BaseOrderSetting orderSetting;
    private DescriptionPanel descriptionPanel;
    private JDialog descriptionDialog;
    /**
     * Bonds picked through selectBond; isRowEligible, isSelectable and every
     * MuniQuoteSelector.selectQuotes call read it, and the copy-on-write set lets those reads
     * iterate a snapshot while selectBond adds.
     */
    private final Set<Contract2> selected = new CopyOnWriteArraySet<>();
    private ContractGroup orderWindow;
    private JPanel toolbarPanel;
    private JPanel summaryContainer;
    private OrderConfirmPanel summaryPanel;
    /**
     * Replaced by a new Checks on every resetSelection, so it refers to the most recent request
     * only.
     */
    private Checks requester;
     /**
      * A single instance that scheduleRefresh queues each time, rather than a new task per
      * refresh.
      */
     private final Runnable refreshTask = new EdtTask(this);
     private DescriptionHandler descriptionHandler;
     private JDialog dialog;
     private TableToolbar toolbar;
     /**
      * Passed to the DescriptionPanel that showDescriptionDialog creates on its first call.
      */
     private final DescriptionListener descriptionListener = new BondDescriptionListener(this);
     /**
      * Changes the row for all panels at once, since the field is static.
      */
     public static void setActiveRow(Contract2 contract) {
 		activeRow = contract;
 	}
     public Checks getRequester() {
 		return requester;
 	}
     public OrderConfirmPanel getSummary() {
         return summaryPanel;
     }
     @Override
     public Contract2 getContract() {
         return getOrder().getContract();
     }
     @Override
     public boolean allowsMultiSelection() {
         return true;
     }
     private ComparableBondsTable getTable() {
         return table;
     }
     public boolean isCompliant() {
         return compliant;
     }
     /**
      * Rebuilds the summary layout right away, so summaryContainer must already exist; the
      * constructor call below depends on initComponents having set it.
      */
     public void setSummary(final OrderConfirmPanel panel) {
         summaryPanel = panel;
         refreshSummaryLayout();
     }
     public void setCompliant(final boolean compliant) {
         this.compliant = compliant;
     }
     public void setDefaultValue(final int defaultVal) {
         this.defaultValue = defaultVal;
     }
     public void setComplianceText(final String complianceText) {
         this.complianceText = complianceText;
     }
     public ComparableBondsPanel2(final ConfirmContainer context,
             final OrderPanelModel options, final OrderConfirmPanel summary) {
         super(context, options, false);
         setSummary(summary);
     }
     @Override
     protected void initComponents() {
         super.initComponents();
         refresher = new ComparableBondsRefresher(this,
                 null);
         actionButton = new ButtonFactory(this,
                 Tags.ACTION_BUTTON).createButton();
         final SeriesEntry rapidConfigAction = new SeriesEntry(this, Language.get("Rapid_Config"), Icons.RAPID_CONFIG);
         table = createTable(rapidConfigAction);
         final ShortcutMenu copyMenu = createCopyMenu(registerShortcuts(table));
         orderSetting = new BaseOrderSetting(table);
         toolbarPanel = createHeaderPanel(rapidConfigAction, copyMenu);
         summaryContainer = new JPanel();
         refreshSummaryLayout();
         // Lays the panel out horizontally as gap, summary container, gap; the summary container
         // holds the header and, under the upgrade flags, the order setting.
         this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
         this.add(ComponentUtils.createGap());
         this.add(summaryContainer);
         this.add(ComponentUtils.createGap());
     }
     private JPanel createHeaderPanel(final WindowAction rapidConfigAction, final ShortcutMenu copyMenu) {
         // The header text depends on whether the order's contract is a bond.
         final JLabel infoLabel = new JLabel(
                 (this.getContract().isBond() ? Tags.HEADER_BOND.text() : Tags.HEADER_OTHER.text()));
         infoLabel.setFont(ThemeManager.getInstance().getBoldFont());
         final JPanel panel = new JPanel();
         panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
         panel.add(infoLabel);
         panel.add(ComponentUtils.createSmallGap());
         panel.add(copyMenu);
         panel.add(ComponentUtils.createGap());
         panel.add(ComponentUtils.createGlue());
         panel.add(ComponentUtils.createSmallGap());
         panel.add(actionButton);
         panel.add(ComponentUtils.createSmallGap());
         panel.add(rapidConfigAction.getButton());
         return panel;
     }
     /**
      * Clears the container and restacks it vertically: the toolbar always, then, with the upgrade
      * flags, the summary panel if one is set and the order setting below a gap. Clearing first
      * means a replaced summary panel is not left behind.
      */
     private void refreshSummaryLayout() {
         summaryContainer.removeAll();
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         summaryContainer.setLayout(new BoxLayout(summaryContainer,
                 BoxLayout.PAGE_AXIS));
         summaryContainer.add(toolbarPanel);
         if (upgrade && summaryPanel != null) {
             summaryContainer.add(summaryPanel);
         }
         if (upgrade) {
             summaryContainer.add(ComponentUtils.createVerticalGap());
             summaryContainer.add(orderSetting);
         }
     }
     /**
      * Builds the copy and paste hint from the copy keystroke's modifiers, with 'C' and 'V'. The
      * third argument is the raw clipboard icon string without the upgrade flags; with them it is
      * COPY_ICON_HINT formatted with the icon, or "" when the icon is empty.
      */
     private ShortcutMenu createCopyMenu(final KeyStroke copyKeyStroke) {
         final int copyModifiers = copyKeyStroke.getModifiers();
         final StringBuilder kbCopy = buildModifierText(copyModifiers,
                 'C');
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         final StringBuilder kbPaste = buildModifierText(copyModifiers,
                 'V');
         final String clipboardIcon = getAppContext().getClipboardSettings().getIcon();
         String tooltip = clipboardIcon;
         if (upgrade) {
             tooltip = (StringUtils.isNotEmpty(tooltip)) ? Tags.COPY_ICON_HINT.format(
                     new String[] { clipboardIcon }) : "";
         }
         return ShortcutMenu.create(
                 Tags.COPY_PASTE_HINT.format(new String[] { kbCopy.toString(),
                         kbPaste.toString(), tooltip }), new String[] { clipboardIcon }, this);
     }
     /**
      * With the upgrade flags, META yields "&#x2318-C" and CTRL yields "CTRL-C". Both together
      * give "&#x2318-CCTRL-C", and neither gives an empty builder.
      */
     private StringBuilder buildModifierText(final int modifiers, final char key) {
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         final StringBuilder kb = new StringBuilder();
         int mask = modifiers & KeyEvent.META_DOWN_MASK;
         if (upgrade) {
             if (mask != 0) {
                 kb.append("&#x2318-").append(key);
             }
             // Under the upgrade flags, mask is reused for the CTRL bit so that the check below
             // adds the CTRL form after any META form.
             mask = modifiers & KeyEvent.CTRL_DOWN_MASK;
         }
         if (mask != 0) {
             kb.append("CTRL-").append(key);
         }
         return kb;
     }
     /**
      * Shows between 4 and 10 rows and allows several separate ranges to be selected; a double
      * click goes to TableDoubleClickListener.
      */
     private ComparableBondsTable createTable(final WindowAction rapidConfigAction) {
         final ComparableBondsTable table = new ComparableBondsTable(this, this.getModel());
         table.setMinVisibleRows(4);
         table.setMaxVisibleRows(10);
         table.addColumnConfigurePopup(rapidConfigAction.getConfigurator(), Context.UNKNOWN);
         table.addMouseListener(new TableDoubleClickListener(this, table));
         table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         return table;
     }
     /**
      * Copy uses the platform menu shortcut key plus C, and Ctrl+Alt+F1 runs OpenBondAction.
      * Condition 0 is JComponent.WHEN_FOCUSED, so both work only while the table has focus. The
      * copy keystroke is returned so its modifiers can feed the hint text.
      */
     private KeyStroke registerShortcuts(final ComparableBondsTable table) {
         final KeyStroke copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                 Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
         final KeyStroke simDialogKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1,
                 KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK, false);
         table.registerKeyboardAction(new CopyDescriptionAction(this, table), "Copy", copyKeyStroke, 0);
         table.registerKeyboardAction(new OpenBondAction(this, table), "Simulation", simDialogKeyStroke,
                 0);
         return copyKeyStroke;
     }
     @Override
     public boolean isRowEligible(final Contract2 row) {
         // Eligibility depends on MuniQuoteSelector and on whether the row is already in the
         // selected set.
         return MuniQuoteSelector.isQuoteIncluded(getOrder(), row, this.selected.contains(row));
     }
     private void onConfigure() {
         // The setting path is the "OtherLayouts" section, the plugin separator, then
         // "Comparable_Bonds_Layout"; the dialog is opened before select is called on it.
         final SettingsDialog conf = getAppContext().getSettingsDialog();
         final String tradingWindowConfig = conf
                 .getSection(PluginPaths.ROOT, Language.get("OtherLayouts"));
         final String settingTag = tradingWindowConfig + PluginPaths.SEPARATOR + "Comparable_Bonds_Layout";
         conf.open();
         conf.select(settingTag, getOrderContext());
     }
     @Override
     public ColumnDefinition getColumnDefinition() {
         return super.getColumnDefinition();
     }
     @Override
     protected void onContractChanged(final Contract2 newContract) {
 		// PortfolioObserver is queued on the event thread on every change. Only then is the
 		// refresh decided: with the upgrade flags it is skipped while the base row is not listed
 		// or the contract is not a bond, and without them it always runs.
 		boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
 		SwingUtilities.invokeLater(new PortfolioObserver(this));
         if (upgrade && getBaseRow() == null) {
             return;
         }
     	if (!upgrade || this.getContract().isBond()) {
             scheduleRefresh();
         }
     }
     @Override
     public BondComplianceUtilities.ComplianceConfirmationPrompt getConfirmationPrompt() {
         // Built from the quotes MuniQuoteSelector picks out of the quote list, the order and the
         // selected set, for the order's contract.
         BondComplianceUtilities.ComplianceConfirmationPrompt prompt = MuniQuoteSelector.selectQuotes(this.getQuoteList(), this.getOrder(), this.selected).createPrompt(getOrder().getContract());
         return prompt;
     }
     private void showOrderDialog() {
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         // With the upgrade flags the window is created once, on the first call, and centred again
         // on each call.
         if (upgrade) {
             if (this.orderWindow == null) {
                 this.orderWindow = new ContractGroup(getOrderContext());
             }
             StringUtils.centerOnScreen(this.orderWindow);
         }
         this.orderWindow.setVisible(true);
     }
     @Override
 	protected void onReset() {
     }
     public Contract2 getSelectedRow() {
 		// With the upgrade flags, an empty table selection gives Contract2.NONE rather than a
 		// table row's contract.
 		boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
 		final TableRow tableRow = getTable().getSelectdRow();
         if (upgrade && tableRow == null) {
             return Contract2.NONE;
         }
         return tableRow.getContract();
     }
     public void addSelectionListener(final ListSelectionListener listener) {
         // The listener sees every change on the table's selection model, including changes to
         // multi-range selections.
         getTable().getSelectionModel().addListSelectionListener(listener);
     }
     @Override
 	protected void applySelection(SecdefResponse record) {
       	// After the superclass handles the response, the quote list's securities go into the
       	// model, the refresher runs and the order setting repaints. With the upgrade flags and
       	// selection allowed (super's check plus isCompliant), the method returns without calling
       	// onSelectionApplied.
       	super.applySelection(record);
     	boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         getModel().addSecurities(this.getQuoteList());
         refresher.refresh();
         orderSetting.repaint();
         if (upgrade && this.isSelectionAllowed()) {
             return;
         }
         getOrderContext().onSelectionApplied();
     }
     @Override
     public void writeAttributes(final String dgi) {
         // Writes nothing without the upgrade flags. With them, when there are quotes and a stored
         // compliance string, a non-empty dgi is appended: a stored "X" with dgi "42" becomes
         // "X;C:42". The compliance text and default value are written even when there are no
         // quotes.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         final Attributes attr = getOrder().getAttributes();
         if (upgrade) {
             if (this.getQuoteList().size() > 0 && this.complianceString != null) {
                 if (StringUtils.isNotEmpty(dgi)) {
                     final StringBuilder complianceString = new StringBuilder(this.complianceString.toString());
                     complianceString.append(";C:").append(dgi);
                     attr.setComplianceString(complianceString.toString());
                     if (!upgrade) {
                         attr.setComplianceString(this.complianceString.toString());
                     }
                 } else {
                     attr.setComplianceString(this.complianceString.toString());
                 }
                 LOG.info("Compliance String: {}", attr.getComplianceString());
             }
             attr.setComplianceText(this.complianceText);
             attr.setDefaultValue(this.defaultValue);
         }
     }
 	/**
 	 * Returns the compliance fields to their defaults: null, null, 0 and false. It then drops the
 	 * summary and queues a refresh, so the next refresh starts from this cleared state.
 	 */
 	public void reset() {
         complianceString = null;
         complianceText = null;
         defaultValue = 0;
         compliant = false;
         removeSummary();
         scheduleRefresh();
     }
     private void removeSummary() {
         // With the upgrade flags, the method does nothing when there is no summary; otherwise it
         // takes the summary out of the container. Either way it then clears the summary's state
         // and drops the reference.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         if (upgrade) {
             if (this.summaryPanel == null) {
                 return;
             }
             summaryContainer.remove(summaryPanel);
         }
         this.summaryPanel.clearState();
         this.summaryPanel = null;
     }
     @Override
     public void clearState() {
     	// The quote list is emptied after the superclass clears its own state.
     	super.clearState();
         getQuoteList().clear();
     }
     @Override
     public void resetSelection() {
         // A new Checks becomes the requester, and a COMPARABLE contract request goes out. The
         // order's own contract is then added to the quote list, and the context is told the
         // request has started. The listener and the calculator share the Checks callback, so the
         // DialogShowTask reports to the current requester.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         final Checks callback = new Checks(this);
         this.requester = callback;
         new ContractRequest().request(ColumnFilter.COMPARABLE);
         final BondDefinitionsListener actionRef = new BondDefinitionsListener(this, callback);
         final CellValueCalculator getter = new CellValueCalculator(this, callback);
         this.getQuoteList().addContract(this.getContract());
         getOrderContext().onRequestStarted();
         final DialogShowTask doGet = new DialogShowTask(this, actionRef, getter);
         // The request for the active contract is sent with a delay instead of on a new thread
         if (upgrade && activeRow == this.getContract()) {
             LOG.info("ComparableBondsReqDesc request is delayed for 10 seconds");
             DelayedTask.schedule(10000, doGet);
             getOrderContext().onRequestSent();
             return;
         }
         final Thread t = new FlashThread(doGet, "Requester");
         t.start();
         // onRequestSent is called as soon as the thread starts, not when the response comes back;
         // the delayed path above does the same.
         getOrderContext().onRequestSent();
     }
     private void openRequestWizard() {
 		// Without the upgrade flags, the row loop stops at its first row before adding anything,
 		// so quotes stays empty. With them, it adds every listed contract except the order's own,
 		// compared by identity.
 		final QuoteList quotes = new QuoteList(this);
         final RowCollection rows = this.getModel().getRows();
     	boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         Contract2 contract = null;
         for (int size = rows.size(), i = 0; i < size; ++i) {
             contract = ((TableRow) rows.get(i)).getContract();
             if (!upgrade) {
                 break;
             }
             if (contract != this.getContract()) {
                 quotes.addContract(contract);
             }
         }
         final List cusipList = new ArrayList<>();
         // The CUSIPs come from the selected view rows. With the upgrade flags every selected row
         // is taken; without them only the first.
         final TableRow[] sources = this.getTable().layoutModel().rowsAt(
             this.getTable().getSelectedRows());
         for (TableRow tpe : sources) {
             cusipList.add(tpe.getContract().getDetails().getCusip());
             if (!upgrade) {
                 break;
             }
         }
         // The wizard works on a separate COMPARABLE model for the order's side, built from the
         // collected quotes rather than from the table's own model.
         final ComparableBondsModel cbModel = new ComparableBondsModel(BaseBondsPanel.ColIdType.COMPARABLE,
         		getContract(), false, ComparableBondsModel$ModelType
                         .modelTypeFromSide(this.getOrder().getSide()));
         cbModel.addSecurities(quotes);
         final PercentLookup wizard = new PercentLookup(getOrderContext(),
                 this, cbModel, this.getContract(), cusipList);
         WizardLauncher.launch(wizard, getOrderContext());
     }
     private void showDescriptionDialog() {
 		final Contract2 contract = getSelectedRow();
 		boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         // A fresh DescriptionContext is made on every call.
         final DescriptionContext data = DescriptionContext.create();
         // Under the upgrade flags, the panel, dialog and PricingLoader are created only on the
         // first call. The loader keeps the contract and context of that call, and it is added as
         // a handler to each new context.
         if (upgrade) {
             if (descriptionPanel == null) {
                 descriptionPanel = new DescriptionPanel(descriptionListener);
                 this.descriptionPanel.setScrollable(true);
                 this.descriptionPanel.setWrapText(true);
                 this.descriptionDialog = new JDialog(getOrderContext(), Language.get("Description"));
                 this.descriptionDialog.setContentPane(this.descriptionPanel);
                 ComponentUtils.configureDialog(((RootPaneContainer)this.descriptionDialog));
                 this.descriptionHandler = new PricingLoader(this, contract, data);
             }
             data.addHandler(this.descriptionHandler);
         }
         // describe fires the description to the context's handlers before the panel shows it,
         // then the dialog is sized to fit and centred.
         this.descriptionPanel.setDescription(describe(contract, data));
         this.descriptionDialog.pack();
         StringUtils.centerOnScreen(this.descriptionDialog);
         this.descriptionDialog.setVisible(true);
     }
     public void selectBond(final Contract2 row) {
        // With the upgrade flags, a bond that RfqUtils does not support is ignored. A bond with an
        // open RFQ shows that RFQ and stops there. Any other bond must pass the RFQ manager's
        // validator before it joins the selected set. Without the flags, every bond goes straight
        // to onContractChanged.
        boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         boolean selectable = RfqUtils.isSupported(row);
         if (upgrade) {
             if (!selectable) {
                 return;
             }
             selectable = row.hasOpenRfq();
         }
         if (upgrade) {
         	if (selectable) {
                 row.showRfq();
                 return;
             }
         	selectable = getAppContext().getRfqManager().getValidator().validate(new BondPickContext(this, null), row);
         }
         if (upgrade) {
             if (!selectable) {
                 return;
             }
             this.selected.add(row);
         }
         this.onContractChanged(row);
     }
     public boolean isSelectable(final Contract2 contract) {
         // Without the upgrade flags, the result is whether the contract is already selected. With
         // them, an already selected contract gives false; otherwise the result is the negation of
         // isQuoteEligible for the order with the flag false.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         boolean contains = this.selected.contains(contract);
         if (upgrade) {
             if (contains) {
                 return false;
             }
             contains = MuniQuoteSelector.isQuoteEligible(this.getOrder(), contract, false);
         }
         if (!upgrade) {
             return contains;
         }
         if (!contains) {
             return true;
         }
         return false;
     }
     @Override
     public String getComplianceString() {
         // Text form of the selection, built with the flag true; updateComplianceState stores the
         // toComplianceString form instead.
         return MuniQuoteSelector.selectQuotes(this.getQuoteList(),this.getOrder(),this.selected).toComplianceText(true);
     }
     private void updateComplianceState() {
         // Takes the quote list's lock and then the StringUtils lock. Any other code that holds
         // both must take them in the same order, or the two threads can block each other.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         synchronized (getQuoteList()) {
             synchronized (StringUtils.getLock()) {
                 this.complianceString = MuniQuoteSelector.selectQuotes(this.getQuoteList(), getOrder(), this.selected).toComplianceString();
             }
             // Submit is enabled only when compliant is set and, with the upgrade flags, a
             // compliance string was produced.
             final boolean compliant = (!upgrade || complianceString != null) && isCompliant();
             final String complianceMessage = compliant ? "Button enabled" : "Bond compliance required";
             getOrderContext().setSubmitEnabled(compliant, complianceMessage);
         }
     }
     @Override
 	public boolean isSelectionEnabled() {
         // Starts from StringUtils.isNull on the security's deep book record, and without the
         // upgrade flags that is the whole result.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         final ComparableBondsModel model = this.getModel();
         final DeepBookRecord bookRecord = model.getSecurity().getRecordStore().get(KeepAlivePreference.AS_IS).getDeepBookRecord();
         boolean refreshedDeepbook = StringUtils.isNull(bookRecord);
         if (upgrade) {
             // When the record and its deep book are present, the base price is the ask for a buy
             // and the bid otherwise. Each quote of the selector's book type is checked against
             // that price, size and the market rules. The matching quotes replace the model's rows
             // through syncRows.
             if (!refreshedDeepbook) {
                 final OrderRowModel bookSource = bookRecord.getDeepBook();
                 refreshedDeepbook = StringUtils.isNull(bookSource);
                 if (!refreshedDeepbook) {
                     final OrderRow basePrice = this.getOrder().isBuy() ? new OrderRow(model.getSecurity().getMarketData().getAskPrice(),jutils.Quantity.of(model.getSecurity().getMarketData().getAskSize())) : new OrderRow(model.getSecurity().getMarketData().getBidPrice(), jutils.Quantity.of(model.getSecurity().getMarketData().getBidSize()));
                     final List<torlerel.QuoteLevel> candidateQuotes = new ArrayList<torlerel.QuoteLevel>();
                     for (final OrderRow quote : bookSource.getQuotes(MuniQuoteSelector.getDeepBookType(this.getOrder()))) {
                         refreshedDeepbook = MuniQuoteSelector.matchesDeepBookQuote(
                                 basePrice.getPrice(), basePrice.getSize(),
                                 model.getSecurity().getMarketRules(), quote);
                         if (refreshedDeepbook) {
                             candidateQuotes.add(quote);
                         }
                     }
                     model.syncRows(candidateQuotes);
                 }
             }
             // The compliance update is queued on the event thread. The result is then replaced by
             // whether the selector finds eligible quotes, so the scan above only changes the
             // rows, not the return value.
             SwingUtilities.invokeLater(new ComplianceUpdateTask(this));
             refreshedDeepbook = MuniQuoteSelector.selectQuotes(this.getQuoteList(),this.getOrder(),this.selected).hasEligibleQuotes();
         }
         final boolean eligibleQuote = refreshedDeepbook;
         if (!upgrade) {
             return eligibleQuote;
         }
         // With the upgrade flags, eligible quotes are not enough on their own; the step must also
         // be compliant.
         return eligibleQuote && this.isCompliant();
     }
     public void scheduleRefresh() {
         // Hands the shared refreshTask to StringUtils.runLater rather than running it here.
         StringUtils.runLater(this.refreshTask);
     }
     public static Object getBondValue(final Contract2 row, final ColumnIdEnum columnIdEnum, final DescriptionContext data) {
         // Delegates to the column enum with the given description context.
         return columnIdEnum.getBaseBondObjectValue(row, data);
     }
     public void removeSummaryChild(final JPanel child) {
         // With the upgrade flags, there is nothing to do when no summary is set; otherwise the
         // child is removed from the summary panel. The summary panel is not laid out again
         // afterwards.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         JPanel target = this.summaryPanel;
         if (upgrade) {
             if (target == null) {
                 return;
             }
             target = child;
         }
         if (target != null) {
         	this.summaryPanel.remove(child);
         }
     }
     @Override
 	public boolean isSelectionAllowed() {
         // With the upgrade flags, selection needs both the superclass's permission and
         // compliance; without them, the superclass alone decides.
         final boolean upgrade = ComparableBondsPanel.getUpgradeFlags() != null;
         final boolean visible = super.isSelectionAllowed();
         if (upgrade && !visible) {
             return false;
         }
         if (!upgrade) {
             return visible;
         }
         return isCompliant();
     }


     // The table model of the step, made on first use: initComponents (run by the superclass
     // constructor) builds the table on it before the fields of this class are initialized.
     private ComparableBondsModel model;

     /** The order's bond with its quote rows and the comparable bonds. */
     public ComparableBondsModel getModel() {
         // The model is created on the first call and kept. It uses the ALL column type, and its
         // boolean is whether a bond exists.
         if (model == null) {
             final Contract2 bond = getContract();
             // Before an order exists, the side passed is '0'.
             model = new ComparableBondsModel(BaseBondsPanel.ColIdType.ALL, bond, bond != null,
                     ComparableBondsModel$ModelType.modelTypeFromSide(getOrder() == null ? '0' : getOrder().getSide()));
         }
         return model;
     }

     /** The table row of the order's own bond; null while the bond is not listed. */
     public TableRow getBaseRow() {
         // Rows are scanned in order and compared by identity with the order's contract, so an
         // equal but different Contract2 object does not match. A null contract gives null
         // straight away.
         final Contract2 bond = getContract();
         final ComparableBondsModel rows = getModel();
         for (int i = 0; bond != null && i < rows.getRowCount(); i++) {
             final TableRow row = rows.getRow(i);
             if (row != null && row.getContract() == bond) {
                 return row;
             }
         }
         return null;
     }

     /** Lets go of the table model as well as the quotes. */
     @Override
     public void release() {
         // Reads the released state before super.release changes it, so the model is destroyed on
         // the first release only and repeat calls skip it.
         final boolean first = !isReleased();
         super.release();
         if (first && model != null) {
             model.destroy();
         }
     }

     /**
      * The contract's description as the description panel shows it; the context's handlers hear
      * it once it is built.
      */
     private static String describe(final Contract2 contract, final DescriptionContext data) {
         // Firing before returning lets the handlers that showDescriptionDialog added see the same
         // text the panel shows.
         final String text = contract.getDescription();
         data.fireDescription(contract, text);
         return text;
     }

     // Package access for the helpers of the step (its dialogs, actions and requests).
     private JDialog detailsDialog;
     private DetailsPanel detailsPanel;
     /**
      * A single host for the life of the panel; getHost and getController both return this same
      * instance.
      */
     private final BondRequestHost host = new BondRequestHost();

     /** Where the step sends its definition requests and keeps their callbacks. */
     BondRequestHost getHost() {
         return host;
     }

     /** The registry the step's requests go through: its host. */
     BondRequestHost getController() {
         return host;
     }

     /** The bond of the confirmed order. */
     Contract2 getBond() {
         return getContract();
     }

     /**
      * Static accessors with the panel passed in explicitly. Under the upgrade flags, the
      * description fields stay null until showDescriptionDialog's first call, and the details
      * fields until a setter is called.
      */
     static JDialog getDialog(final ComparableBondsPanel2 panel) {
         return panel.descriptionDialog;
     }

     static DescriptionPanel getDescriptionView(final ComparableBondsPanel2 panel) {
         return panel.descriptionPanel;
     }

     static JDialog getDetailsDialog(final ComparableBondsPanel2 panel) {
         return panel.detailsDialog;
     }

     static void setDetailsDialog(final ComparableBondsPanel2 panel, final JDialog dialog) {
         panel.detailsDialog = dialog;
     }

     static DetailsPanel getDetailsPanel(final ComparableBondsPanel2 panel) {
         return panel.detailsPanel;
     }

     static void setDetailsPanel(final ComparableBondsPanel2 panel, final DetailsPanel details) {
         panel.detailsPanel = details;
     }

     /**
      * These static entry points pass straight on to the matching private method of the given
      * panel.
      */
     static void openOrderDialog(final ComparableBondsPanel2 panel) {
         panel.showOrderDialog();
     }

     static void openRequestWizard(final ComparableBondsPanel2 panel) {
         panel.openRequestWizard();
     }

     static void openDescriptionDialog(final ComparableBondsPanel2 panel) {
         panel.showDescriptionDialog();
     }

     static void openConfigure(final ComparableBondsPanel2 panel) {
         panel.onConfigure();
     }

     static void refreshComplianceState(final ComparableBondsPanel2 panel) {
         panel.updateComplianceState();
     }

     /**
      * Routes a response through applySelection, with the same early return when selection is
      * allowed under the upgrade flags.
      */
     static void applyResponse(final ComparableBondsPanel2 panel, final SecdefResponse response) {
         panel.applySelection(response);
     }
}
