/*
 * A Swing combo box that shows, and lets the user pick, the account or clearing text for an order
 * profile. All public constructors funnel into one private constructor. It fixes the display mode,
 * puts an observable document on the editor text field, and builds the list model, selection
 * table, renderer and, when the feature allows, a search panel. resetEditor swaps in a
 * SelectableModel with a matching UI, then applyRecord derives the shown text from the profile's
 * account, allocation, clearing event and order. Lookups run against the local list model or the
 * server search manager; server results are sorted and loaded into the model before the caller's
 * callback sees them.
 */
package feature.clearing;

import jfix.AccountAdditionInfo;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;
import feature.clientqueryengine.ClientQueryPayload;
import feature.configure.AccountSpec2;
import feature.desktop.DesktopHost;
import feature.desktop.DesktopType;
import feature.font.FontType;
import feature.popup.FeaturePopup;
import feature.popup.PopupOptions;
import feature.popup.Popups;
import feature.roe.ValidatableField;

import jalrotor.AccountIds;
import jalrotor.AccountNames;
import jalrotor.AccountOrdering;
import jalrotor.AccountSearchMgr$SearchResult;
import jalrotor.SearchCallback;
import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnSource;
import jcolumn.EditableCell;

import fa.allocations.AllocationMethods$AllocationMethod;

import jfix.ClearingCodes;
import jfix.FixUtils;

import veldaren.plaf.FontTypeAwareComboBoxUI;
import veldaren.plaf.JtsComboBoxUI;
import veldaren.search.SearchPanel;
import veldaren.search.TableSearchAdapter;

import jutils.StringUtils;

import trader.cm.AccountFormat;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.order.OrderRules;
import trader.order.entry.OrderEntry;
import trader.order.entry.OrderEntryFrame;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.trader.common.document.DocumentChangeHandler;
import twslaunch.trader.common.document.ObservableDocument;

@SuppressWarnings("serial")
public class ClearingComboBox extends JComboBox<Object> implements ValidatableField {

	/**
	 * Display modes held in flags. MODE_NONE shows only the default clearing code. MODE_SEARCH
	 * shows the account text. MODE_FULL also appends the secondary account after " / " when the
	 * clearing event shows or shares it.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_SEARCH = 1;
	private static final int MODE_FULL = 2;
	/**
	 * Passed to setPrototypeDisplayValue in resetEditor, so the combo's width comes from this
	 * fixed text rather than from the current items.
	 */
	private static final String PLACEHOLDER_TEXT = "AAAAAAAAAAAAAAAAAAAAAAAAAAA";
	/**
	 * Supplies the account, allocation method, clearing event and default clearing that
	 * applyRecord turns into text; its concrete type also decides record mode.
	 */
	private final ClearingProfile2 source;
	/**
	 * A ClearingDispatcher built over this combo; applyClearing sends clearing changes through it.
	 */
	private final ClearingGroup clearingHandler;
	/**
	 * The group handed in by the caller; applyColumnSource and applyAccountSource retarget it when
	 * it is column- or profile-backed.
	 */
	private final ClearingGroup secondaryHandler;
	/**
	 * One of the MODE constants; set once in the private constructor and never changed.
	 */
	private final int flags;
	private final ClearingModel listModel;
	private final ClearingSelectionTable listComponent;
	private final ClearingCellRenderer renderer;
	private final JLabel messageLabel;
	private final DocumentChangeHandler document;
	/**
	 * The account list returned by installModel; it stays null until resetEditor has run, so
	 * closeHelper does nothing before then.
	 */
	private AccountList helper;
	/**
	 * Created lazily by getListener; package helpers can read it or replace it through
	 * peekListener and setListener.
	 */
	private PopupFilter listener;
	/**
	 * Built only when account search is enabled, so every use checks it for null.
	 */
	private SearchPanel searchPopup;
	private FontType fontType;

	@Override
	public JComboBox<Object> getComboBox() {
		return this;
	}

	private static final ClientContext getServices() {
		return ClientContext.getInstance();
	}

	static final boolean isEnabledFlag() {
		return true;
	}

	/**
	 * True only in MODE_SEARCH; MODE_FULL returns false.
	 */
	public boolean isFlagSet() {
		return flags == MODE_SEARCH;
	}

	public boolean hasCustomModel() {
		return getModel() instanceof SelectableModel;
	}

	/**
	 * In record mode the editor is editable and a PopupFilter follows the typing; installModel and
	 * applyClearing branch on this.
	 */
	boolean isRecordMode() {
		return source instanceof EditableClearingProfile;
	}

	@Override
	public void setValidField(boolean valid) {
		setValidField(valid, null);
	}

	@Override
	public void setValidField(boolean valid, String message) {
	}

	public ClearingModel getListModel() {
		return listModel;
	}

	public ClearingSelectionTable getListComponent() {
		return listComponent;
	}

	public SearchPanel getSearchPopup() {
		return searchPopup;
	}

	public ClearingProfile2 getSource() {
		return source;
	}

	public ClearingGroup getClearingHandler() {
		return clearingHandler;
	}

	public ClearingCellRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Relies on the editor component being a JTextField; the constructor uses this cast to replace
	 * its document.
	 */
	public JTextField getTextField() {
		return (JTextField) getEditor().getEditorComponent();
	}

	protected boolean isAutoSelectEnabled() {
		return false;
	}

	public void setMessage(String text) {
		messageLabel.setText(text);
	}

	public void setFontType(FontType type) {
		fontType = type;
	}

	/**
	 * Column-backed form; searchEnabled becomes MODE_SEARCH or MODE_NONE through the boolean
	 * overload and toIntFlag.
	 */
	public ClearingComboBox(ColumnSource profileSource, boolean searchEnabled) {
		this(new ColumnClearingProfile(profileSource, searchEnabled), new ColumnClearingHandler(profileSource), searchEnabled);
	}

	public ClearingComboBox(ProfileSource profileSource) {
		this(profileSource, false);
	}

	/**
	 * Enabling search gives MODE_FULL (2); otherwise the source's setting maps to 1 or 0.
	 */
	public ClearingComboBox(ProfileSource profileSource, boolean searchEnabled) {
		this(new PatternMatch(profileSource), new ClearingForwarder(profileSource), searchEnabled ? 2 : toIntFlag(profileSource.getSource().getSettings()));
	}

	public ClearingComboBox(ClearingProfile2 profile, ClearingGroup clearingGroup, boolean searchEnabled) {
		this(profile, clearingGroup, searchEnabled, null);
	}

	public ClearingComboBox(ClearingProfile2 profile, ClearingGroup clearingGroup, boolean searchEnabled, FontType fontType) {
		this(profile, clearingGroup, toIntFlag(searchEnabled), fontType);
	}

	/**
	 * With no mode given the combo runs in MODE_FULL.
	 */
	public ClearingComboBox(ClearingProfile2 profile, ClearingGroup clearingGroup) {
		this(profile, clearingGroup, 2);
	}

	private ClearingComboBox(ClearingProfile2 profile, ClearingGroup clearingGroup, int searchMode) {
		this(profile, clearingGroup, searchMode, null);
	}

	private ClearingComboBox(ClearingProfile2 profile, ClearingGroup clearingGroup, int searchMode, FontType fontType) {
		messageLabel = new JLabel();
		document = new AccountSearchHandler(this);
		flags = searchMode;
		// source must be set before the document swap below, because isRecordMode reads it.
		source = profile;
		this.fontType = fontType;
		// The document depends on the mode, and the next line casts it to ObservableDocument, so
		// both document types must implement that interface to carry the AccountSearchHandler.
		getTextField().setDocument(isRecordMode() ? new TooltipPaneListener(this, this) : new PortfolioTableModel(this));
		((ObservableDocument) getTextField().getDocument()).addChangeHandler(document);
		secondaryHandler = clearingGroup;
		clearingHandler = new ClearingDispatcher(this, null);
		// Model, table and renderer are all built over the same source, so they read one profile.
		listModel = new ClearingModel(this, source);
		listComponent = new ClearingSelectionTable(this, listModel);
		renderer = new ComboCellRenderer(this, source);
		setRenderer(renderer);
		// isEnabledFlag returns true in this class, so the type-ahead selector is installed here.
		if (isEnabledFlag()) {
			setKeySelectionManager(new TypeAheadSelector(this));
		}
		if (getServices().getFeatures().isAccountSearchEnabled() && searchPopup == null) {
			// Enter and Tab in the panel go to handleKeyEvent, filtering goes to the table, and
			// lookups go to requestLookup; key events on the table are forwarded to the panel.
			searchPopup = new SearchPanel(this::handleKeyEvent, new TableSearchAdapter(listComponent), this::requestLookup);
			listComponent.addKeyListener(searchPopup.getKeyListener());
			updateVisibility();
		}
		listModel.addTableModelListener(new SearchVisibilityListener(this));
		addAncestorListener(new PopupCloseAncestorListener(this));
		// Without a font type the UI chosen by the look and feel stays in place.
		if (this.fontType == null) {
			return;
		}
		setUI(new FontTypeAwareComboBoxUI(this.fontType));
	}

	private void updateVisibility() {
		if (searchPopup != null) {
			// The panel is shown if it holds text, else if the model has more than one row, else
			// if the feature setting asks for it. Example: empty text, one row and the setting off
			// hides the panel.
			boolean calculatedVisibility = StringUtils.isNotEmpty(searchPopup.getText());
			if (!calculatedVisibility) {
				calculatedVisibility = listModel.getRowCount() > 1;
				if (!calculatedVisibility) {
					calculatedVisibility = getServices().getFeatures().isSearchAlwaysVisible();
				}
			}
			searchPopup.setVisible(calculatedVisibility);
		}
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (getSearchPopup() != null) {
			ComponentUtils.applyFont(font, getSearchPopup());
		}
		// Both fields are null-checked because JComboBox's constructor installs its UI, which sets
		// the font, before these fields are assigned.
		if (messageLabel != null) {
			messageLabel.setFont(font);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// The width is the largest of the super width, the search panel width and, only when the
		// label has text, the label width; the height is always the super height. Example: 120,
		// 180 and 90 give 180.
		Dimension preferredSizeForSuper = super.getPreferredSize();
		int unposedWidth;
		if (searchPopup != null) {
			unposedWidth = Math.max(searchPopup.getPreferredSize().width, preferredSizeForSuper.width);
		} else {
			unposedWidth = preferredSizeForSuper.width;
		}
		if (messageLabel != null && StringUtils.isNotEmpty(messageLabel.getText())) {
			unposedWidth = Math.max(unposedWidth, messageLabel.getPreferredSize().width);
		}
		return new Dimension(unposedWidth, preferredSizeForSuper.height);
	}

	private void handleKeyEvent(KeyEvent event) {
		int rowIndex;
		// Enter always acts. Tab acts only with auto-select, which this class leaves off and
		// subclasses may turn on. Every other key is ignored.
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			rowIndex = listModel.getHighlightedRow();
		} else if (event.getKeyCode() == KeyEvent.VK_TAB && isAutoSelectEnabled()) {
			rowIndex = listModel.getHighlightedRow();
		} else
			return;
		final int selectedRow = rowIndex;
		// Fallback order: the highlighted row, then the combo's selected index, then (only with
		// auto-select) the table's current row. The selection is deferred with invokeLater so it
		// runs after the current key event.
		if (selectedRow != -1) {
			StringUtils.invokeLater(() -> selectRowByValue(selectedRow));
			return;
		}
		int i = getSelectedIndex();
		if (i != -1) {
			final int row = i;
			StringUtils.invokeLater(() -> selectRowByOffset(row));
			return;
		}
		int currentRow = isAutoSelectEnabled() ? listComponent.currentRow() : -1;
		if (currentRow != -1) {
			final int index = currentRow;
			StringUtils.invokeLater(() -> selectRowByIndex(index));
		}
	}

	private void selectRowByValue(int rowValue) {
		listModel.select(rowValue, 0, listComponent, null);
	}

	private void selectRowByOffset(int offset) {
		listModel.select(offset, 0, listComponent, null);
	}

	private void selectRowByIndex(int index) {
		listModel.select(index, 0, listComponent, null);
	}

	private void requestLookup(String text, SearchCallback callback) {
		// accounts not loaded locally are searched on the server
		if (!listModel.isFullyLoaded() && getServices().getAccountSearch().isServerSide()) {
			getServices().getAccountServices().getSearchManager().search(this, text,
					(foundText, result, accounts, count, error) -> notifyResults(callback, foundText, result, accounts, count, error));
			if (StringUtils.isEmpty(text)) {
				listModel.setResults((String) null, (List) null);
			}
			return;
		}
		// Local path: the callback gets the model's own lookup, with null accounts and a count of
		// 0.
		callback.onResult(text, listModel.lookup(text), null, 0, null);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		Object selectedItem = getSelectedItem();
		if (selectedItem != null) {
			// Over a clickable area of the renderer the tooltip describes the allocation type;
			// elsewhere it shows the selected item's display text. With no selection it returns
			// null, so no tooltip is shown.
			AllocationMatcher matcher = getServices().getAllocationServices().getMatchers().forProfile(source);
			return ClearingCellRenderer.isClickable(matcher, event) ? ClearingSelectionTable.buildTooltip(null, null, true, matcher.getAllocationType()) : AccountNames.toDisplayText(selectedItem.toString());
		}
		return null;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// ToolTipManager calls getToolTipText only for registered components, so the combo
		// registers when it is added and unregisters in removeNotify.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		ToolTipManager.sharedInstance().unregisterComponent(this);
	}

	private boolean isSecondaryToggleable() {
		return secondaryHandler instanceof Toggleable;
	}

	private boolean isEnabledByHandler() {
		// True unless the secondary handler is Toggleable and reports itself disabled.
		return !isSecondaryToggleable() || ((Toggleable) secondaryHandler).isEnabled();
	}

	private static int toIntFlag(boolean isSet) {
		return isSet ? 1 : 0;
	}

	public void applyColumnSource(ColumnSource columnSource) {
		// Only the parts that are column-backed are retargeted, and the editor is then rebuilt so
		// the new column is shown.
		if (source instanceof ColumnClearingProfile) {
			ColumnClearingProfile.setColumnSource((ColumnClearingProfile) source, columnSource);
		}
		if (secondaryHandler instanceof ColumnClearingHandler) {
			ColumnClearingHandler.setColumnSource((ColumnClearingHandler) secondaryHandler, columnSource);
		}
		resetEditor();
	}

	public void applyAccountSource(ProfileSource profileSource) {
		// Profile-backed counterpart of applyColumnSource; only matching types are retargeted
		// before the editor is rebuilt.
		if (source instanceof PatternMatch) {
			((PatternMatch) source).setProfileSource(profileSource);
		}
		if (secondaryHandler instanceof ClearingForwarder) {
			((ClearingForwarder) secondaryHandler).setTarget(profileSource);
		}
		resetEditor();
	}

	public void resetEditor() {
		setPrototypeDisplayValue(PLACEHOLDER_TEXT);
		// installModel may replace the model and UI, so editability, reload and selection come
		// after it. refreshSelection runs last so the text is derived from the reloaded data.
		helper = installModel();
		setEditable(isRecordMode());
		listModel.reload();
		refreshSelection();
	}

	public void closeHelper() {
		if (helper != null) {
			helper.restore();
		}
	}

	public void applyClearing(Clearing clearing, String combinedAllocation, AccountSpec clearingAccount, String fixMappedAccount, String allocation, boolean allAllocations) {
		clearingHandler.processClearing(clearing, combinedAllocation, clearingAccount, fixMappedAccount, allocation, allAllocations, null);
		// In record mode the text is not refreshed while the user is editing, so the typed text is
		// left in place.
		if (!isRecordMode() || !getListener().isEditing()) {
			refreshSelection();
		}
	}

	public boolean refreshSelection() {
		// The document is marked updated even when selectRecord changed nothing.
		boolean applied = selectRecord(null);
		((ObservableDocument) getTextField().getDocument()).setUpdated(true);
		return applied;
	}

	public boolean selectRecord(Order order) {
		return applyRecord(order, null, false);
	}

	public boolean applyRecord(Order order, OrderEntry orderEntryPanel, boolean checkPermissions) {
		// MODE_NONE: a custom model shows the secondary account format. Otherwise the default
		// clearing code is shown, falling back to the order's clearing name in simplified mode
		// when the code is empty.
		if (flags == MODE_NONE) {
			if (hasCustomModel()) {
				getModel().setSelectedItem(ClearingAccounts.formatSecondary(source, source));
				return true;
			}
			String clearingName = source.getDefaultClearing().getCode();
			if (StringUtils.isEmpty(clearingName) && order != null && getServices().isSimplifiedMode()) {
				clearingName = order.getClearing().getName();
			}
			getModel().setSelectedItem(clearingName);
			return true;
		}
		String allocationText = StringUtils.EMPTY;
		String tag;
		// Tag priority: a group account shows its display name. A named account shows its id when
		// ids are in use and valid, else the formatted name plus any allocation suffix. A non-Core
		// typed account shows its display name. Any other account shows its display name, or the
		// multiple-accounts text when it has an allocation and ids are off.
		if (AccountSpec.isGroup(source.getAccount())) {
			tag = source.getAccount().getDisplayName();
		} else if (StringUtils.isNotEmpty(source.getAccountName())) {
			if (getServices().useAccountIds() && source.getAccount() != AccountSpec.NONE
					&& AccountFormat.isValidId(source.getAccount().getAccountId())) {
				tag = source.getAccount().getAccountId();
			} else {
				tag = AccountAdditionInfo.format(source.getAccountName(), source.getAccount());
				if ((StringUtils.isNotEmpty(source.getAccountName()) || source.getAccount().hasAllocation())
						&& StringUtils.isNotEmpty(source.getAllocationMethod())) {
					allocationText = formatAllocation(tag, source.getAllocationMethod());
				}
			}
		} else if (source.getAccount().getAccountType() != null && !"Core".equals(source.getAccount().getAccountType())) {
			tag = source.getAccount().getDisplayName();
		} else {
			tag = source.getAccount().getDisplayName();
			if (source.getAccount().hasAllocation()) {
				if (!getServices().useAccountIds()) {
					tag = Tags.MULTIPLE_ACCOUNTS.getText();
				}
				if (StringUtils.isNotEmpty(source.getAllocationMethod())) {
					allocationText = formatAllocation(tag, source.getAllocationMethod());
				}
			}
		}
		// Example: tag "U1" with an empty secondary account gives "U1 / "; when both are empty the
		// tag is left unchanged.
		if (flags == MODE_FULL && (source.getClearingEvent().showsSecondary() || source.getClearingEvent().isShared())) {
			String account = ClearingAccounts.formatSecondary(source, source);
			if (!StringUtils.isEmpty(tag) || !StringUtils.isEmpty(account)) {
				tag = StringUtils.nullToEmpty(tag) + " / " + StringUtils.nullToEmpty(account);
			}
		}
		// Order rules come after the account text; an account override is applied last, so it wins
		// over the fixed-clearing text.
		if (order != null && OrderRules.hasFixedClearing(order)) {
			tag = Tags.FIXED_CLEARING.getText();
		}
		if (order != null && order.hasAccountOverride()) {
			tag = (String) order.getAccountOverride();
		}
		if (StringUtils.isEmpty(tag)) {
			// getNoneText returns null in this class, so the tag can stay null.
			tag = getNoneText();
		}
		Set clearingMembers = source.getClearingEvent().getMembers();
		// the account's clearing must be one of the permitted clearing members
		if (checkPermissions && !Order.isPlaced(order) && !AccountSpec.isUnrestricted(source.getAccount())
				&& !FixUtils.isAllocationAccount(order.getAccountCode()) && source.getAccount().requiresPermission()
				&& source.getClearingEvent() != null && source.getClearingEvent() != ClearingEvent.NONE
				&& ((ClearingCodes.isOwnClearing(source.getAccount().getClearingCode())
						&& !clearingMembers.contains(source.getAccount().getAccountId()))
						|| (ClearingCodes.isParentClearing(source.getAccount().getClearingCode())
								&& !clearingMembers.contains(AccountIds.getParentAccount(source.getAccount().getAccountId()))))) {
			tag = getNoneText();
			if (!order.isRestrictionShown()) {
				StringUtils.invokeLater(() -> showTradeRestriction(orderEntryPanel, order));
			}
		} else if (orderEntryPanel instanceof OrderEntryFrame) {
			((OrderEntryFrame) orderEntryPanel).getOrderPanel().getAccountRow().setVisible(true);
		}
		Object selectedItem = getSelectedItem();
		String selectedValue = selectedItem != null ? selectedItem.toString() : null;
		// When the shown item already equals the tag, only the allocation suffix is synced and
		// false reports that the selection did not change.
		if (!StringUtils.isEmpty(selectedValue) && selectedValue.equals(tag)) {
			if (getModel() instanceof SelectableModel
					&& !StringUtils.areEqual(SelectableModel.getSuffix((SelectableModel) getModel()), allocationText)) {
				((SelectableModel) getModel()).setSuffix(allocationText);
				repaint();
			}
			return false;
		}
		// Both the model and the combo are set so the editor and the list agree; the suffix is
		// applied only when there is allocation text.
		getModel().setSelectedItem(tag);
		setSelectedItem(tag);
		if (!StringUtils.isEmpty(allocationText)) {
			if (getModel() instanceof SelectableModel) {
				((SelectableModel) getModel()).setSuffix(allocationText);
			}
		}
		repaint();
		return true;
	}

	public static String formatAllocation(String alloc, String type) {
		// An unknown method name gives empty text, as does PCT_CHANGE; any other method gives ": "
		// plus its tag text. Example: tag text "Ratio" gives ": Ratio".
		String formatted = StringUtils.EMPTY;
		AllocationMethods$AllocationMethod method = AllocationMethods$AllocationMethod.getByFullName(type);
		if (method == null) {
			return formatted;
		}
		if (method != AllocationMethods$AllocationMethod.PCT_CHANGE) {
			formatted = ": " + method.tag().getText();
		}
		return formatted;
	}

	protected String getNoneText() {
		// Subclasses can supply the text used when no account applies.
		return null;
	}

	@SuppressWarnings("unchecked")
	private AccountList installModel() {
		ComboBoxUI oldUI = getUI();
		ComboBoxModel oldDataModel = getModel();
		// Listeners are removed before being added, so repeated resetEditor calls do not register
		// the same PopupFilter twice.
		if (isRecordMode()) {
			PopupFilter newListener = getListener();
			getTextField().getDocument().removeDocumentListener(newListener);
			getEditor().getEditorComponent().removeKeyListener(newListener);
			getTextField().removeFocusListener(newListener);
			getTextField().getDocument().addDocumentListener(newListener);
			getEditor().getEditorComponent().addKeyListener(newListener);
			getTextField().addFocusListener(newListener);
		}
		// Keeps the UI and model from before the swap for the new SelectableModel.
		ComboBoxUiRestorer converter = new ComboBoxUiRestorer(this, oldUI, oldDataModel);
		// Only the first call wraps the model. The UI subclass is matched to the current UI, and
		// BasicComboBoxUI is tested last because the Metal and Motif UIs extend it.
		if (!(getModel() instanceof SelectableModel)) {
			SelectableModel model = new SelectableModel(this, converter);
			setModel(model);
			ComboBoxUI newUI = null;
			if (getUI() instanceof JtsComboBoxUI) {
				newUI = new FontTypeClearingComboUI(this, fontType);
			} else if (getUI() instanceof MetalComboBoxUI) {
				newUI = new ClearingComboBoxUI(this);
			} else if (getUI() instanceof MotifComboBoxUI) {
				newUI = new MotifClearingComboUI(this);
			} else if (getUI() instanceof BasicComboBoxUI) {
				newUI = new ComboUI(this);
			}
			// The new look would replace the editor; the one holding the combo's document is kept.
			javax.swing.ComboBoxEditor editor = getEditor();
			setUI(newUI);
			setEditor(editor);
			if (!isEnabledFlag()) {
				return model.getAccounts();
			}
			// Setting a new UI can reset the key selection manager, so the type-ahead selector is
			// installed again.
			setKeySelectionManager(new TypeAheadSelector(this));
			return model.getAccounts();
		}
		SelectableModel model = (SelectableModel) getModel();
		return model.getAccounts();
	}

	public PopupFilter getListener() {
		// Created on first use and then reused, so installModel attaches and detaches the same
		// instance.
		return listener != null ? listener : (listener = new PopupFilter(this));
	}

	/** The group the combo was built with; the combo's own handler forwards to it. */
	static ClearingGroup peekClearingHandler(ClearingComboBox box) {
		return box.secondaryHandler;
	}

	/** The editing listener, or null when none was created or it was detached. */
	static PopupFilter peekListener(ClearingComboBox box) {
		return box.listener;
	}

	static void setListener(ClearingComboBox box, PopupFilter listener) {
		box.listener = listener;
	}

	/** Shows the search field only while it holds text or there is more than one row to pick. */
	static void refreshSearchVisibility(ClearingComboBox box) {
		box.updateVisibility();
	}

	static ClearingModel peekListModel(ClearingComboBox box) {
		return box.listModel;
	}

	static ClearingProfile2 peekSource(ClearingComboBox box) {
		return box.source;
	}

	static ClientContext getServicesAccess() {
		return getServices();
	}

	private static Order resolveOrder(ColumnSource columnSource) {
		OrderRow orderRow = columnSource.getOrderRow();
		return orderRow != null ? orderRow.getOrder() : null;
	}

	/** The order of the row the cell is editing; null when the row has none. */
	static Order resolveRecord(EditableCell cell) {
		OrderRow orderRow = cell.getLastRow();
		return orderRow != null ? orderRow.getOrder() : null;
	}

	public boolean isInDesktop() {
		// True only when the top window is a DesktopHost whose desktop type is MAIN.
		Window windowAncestor = SwingUtilities.getWindowAncestor(this);
		if (windowAncestor == null || !(windowAncestor instanceof DesktopHost)) {
			return false;
		}
		return ((DesktopHost) windowAncestor).getDesktopType() == DesktopType.MAIN;
	}

	private void showTradeRestriction(OrderEntry orderEntry, Order order) {
		// An OrderEntryFrame becomes the parent; otherwise the combo's own window does.
		Window parent = orderEntry instanceof OrderEntryFrame ? (OrderEntryFrame) orderEntry : StringUtils.getWindow(this);
		// Without the query engine a modal popup is shown. With it, the query opens inside a
		// tabbed order frame outside simplified mode, and in a message dialog otherwise.
		if (!getServices().getFeatures().isQueryEngineEnabled()) {
			Popups.show(parent, FeaturePopup.NO_TRADE_PERMISSIONS, new PopupOptions().modal(true).contract(order.getContract()));
			order.setRestrictionShown(true);
			return;
		}
		CQEServices.QueryType type = CQEServices.QueryType.ORDER_CANNOT_BE_CREATED;
		ClientQueryPayload payload = new ClientQueryPayload().account(source.getAccount()).contractId(order.getContractId())
				.accountCode(order.getAccountCode()).contract(order.getContract()).detailCode(order.getDetails().getCode());
		if (!getServices().isSimplifiedMode() && orderEntry instanceof OrderEntryFrame
				&& ((OrderEntryFrame) orderEntry).getContentComponent() instanceof JTabbedPane) {
			((OrderEntryFrame) orderEntry).showQuery(type, payload);
		} else {
			getServices().showQueryMessage(parent, Tags.ORDER_CANNOT_BE_CREATED.format(new String[]{getServices().getAccountFormatter().format(source.getAccount()), order.getDetails().getDisplayText()}),
					null, type, payload);
		}
		// Setting the flag on every path stops applyRecord from showing the restriction again for
		// this order.
		order.setRestrictionShown(true);
	}

	private AccountSearchMgr$SearchResult filterResults(String text, AccountSearchMgr$SearchResult result, List<AccountSpec2> accounts, String error) {
		// Only a DONE result is processed; other results pass through unchanged.
		if (result == AccountSearchMgr$SearchResult.DONE) {
			// On error the user sees a message, the popup closes and the results are cleared, and
			// the result stays DONE.
			if (StringUtils.isNotEmpty(error)) {
				StringUtils.showError(this, Tags.SEARCH_FAILED.getText());
				hidePopup();
				listModel.setResults((String) null, (List) null);
			} else {
				ArrayList<AccountSpec2> copyOfOpt = null;
				if (accounts != null) {
					// The accounts are sorted in a copy, so the caller's list keeps its order.
					copyOfOpt = new ArrayList<>(accounts);
					Collections.sort(copyOfOpt, AccountOrdering.COMPARATOR);
				}
				listModel.setResults(text, copyOfOpt);
				listComponent.setSelectedRow(-1);
				// With auto-select, a single match while not fully loaded is expanded when it has
				// more than one level, otherwise row 0 is selected.
				if (isAutoSelectEnabled() && !listModel.isFullyLoaded() && listModel.getMatchCount() == 1) {
					if (listModel.getLevelCount() > 1) {
						listModel.expand();
					} else {
						listComponent.setSelectedRow(0);
					}
				}
				// A non-empty list turns DONE into HAS_MORE; an empty or null list stays DONE.
				if (!CollectionUtils2.isEmpty(copyOfOpt)) {
					return AccountSearchMgr$SearchResult.HAS_MORE;
				}
			}
		}
		return result;
	}

	private void notifyResults(SearchCallback callback, String text, AccountSearchMgr$SearchResult result, List accounts, int count, String error) {
		// The callback gets the adjusted status but the original, unsorted accounts.
		callback.onResult(text, filterResults(text, result, accounts, error), accounts, count, error);
	}

	public void focusSearch() {
		// Acts only when the panel exists, is laid out and is visible. The key press is posted to
		// the event queue so it is handled after the focus request.
		if (searchPopup != null && searchPopup.isValid() && searchPopup.isVisible()) {
			searchPopup.requestFocus();
			KeyEvent event = new KeyEvent(searchPopup, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, 9, KeyEvent.CHAR_UNDEFINED);
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
		}
	}

	// typed characters open the popup and are forwarded to the search field
	public void handleKeyStroke(KeyStroke keyStroke, KeyEvent e, int ifCondition, boolean pressed) {
		// Only typed characters while the combo holds the focused component are handled; Escape,
		// Enter, Tab and undefined characters are skipped.
		if (ifCondition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
			if (keyStroke.getKeyEventType() == KeyEvent.KEY_TYPED) {
				if (e.getKeyChar() != KeyEvent.VK_ESCAPE) {
					if (e.getKeyChar() != KeyEvent.VK_ENTER) {
						if (e.getKeyChar() != KeyEvent.VK_TAB) {
							if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
								if (!isPopupVisible()) {
									setPopupVisible(true);
								}
								if (searchPopup != null) {
									// A new KEY_TYPED event aimed at the search panel carries the
									// character and goes straight to the panel's key listener.
									KeyEvent theKeyEvent = new KeyEvent(getSearchPopup(), KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, e.getKeyChar());
									searchPopup.getKeyListener().keyPressed(theKeyEvent);
								}
							}
						}
					}
				}
			}
		}
	}
}
