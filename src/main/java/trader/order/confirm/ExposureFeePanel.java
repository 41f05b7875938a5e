/*
 * Shows how an order would change per-underlying amounts returned by PortfolioPricing, as a
 * five-column grid of account, underlying, original, change and updated values. The constructor
 * loads account allocations from the order's attributes, and refreshState may replace them with
 * the context's alternate allocations. refresh and refreshState set the ready flag and request
 * market data for the contract or its combo legs. refreshAllocationFees then either prices the
 * whole order once or prices each allocated account. Results come back through scheduleUpdate or
 * scheduleRemoval and are deferred to updateAllocationRow, which builds the rows and removes the
 * loading indicator. The shared fields allocations, derivedAllocations and shownAccounts decide
 * which of these paths runs.
 */
package trader.order.confirm;

import com.ib.chart.common.LoadingWidget;
import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.exposurefee.ExposureFeeUtils;

import feature.font.FontType;
import feature.font.FontTypes;

import investment.portfolio.PortfolioEntry;
import investment.portfolio.PortfolioPricing;

import jalrotor.def.AccountSpec;

import norrivio.attribs.AllocAccount;
import norrivio.attribs.AllocQty;
import norrivio.attribs.AllowedAllocQty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jfix.AccountAdditionInfo;
import jfix.ContractInfo2;
import jfix.OrderAllocations;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.SubscriptionService;

import jsecdef.DerivativeCacheEntry;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import jutils.ArString;
import jutils.DecimalFormatter;
import jutils.StringUtils;

import trader.common.PriceUtilities.PriceFetchStrategy;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.PriceCalculator;
import trader.common.StyledBorder;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.order.PriceResult;

import twslaunch.ji18n.Localizer;
import twslaunch.veldaren.ColumnLayout;
import twslaunch.jutils.CollectionUtils;

public class ExposureFeePanel extends ConfirmPanelBase implements SidecarRegistry {

	/**
	 * buildLayout adds exactly five children to rowsPanel for the header, so trimRows keeps the
	 * first five and removes only data rows; each data row also adds five cells.
	 */
	private final static int HEADER_ROW_COUNT = 5;
	/**
	 * Preferred height in pixels above which buildRows moves the rows into a scroll pane of this
	 * fixed height.
	 */
	private static final int MAX_SCROLL_HEIGHT = 120;
	/**
	 * When there are more accounts than this, populateAllocations logs a warning and leaves the
	 * allocation map as it was.
	 */
	private static final int MAX_ALLOCATION_ACCOUNTS = 15;
	private static final DecimalFormatter AMOUNT_FORMAT = new DecimalFormatter("###,##0"); //$NON-NLS-1$
	private SidecarHolder sidecar;
	/**
	 * Set from orderSide; when true, buildLayout appends a dagger marker to the border title.
	 */
	private boolean marked;
	private final JPanel rowsPanel = new JPanel(new ColumnLayout(5, true));
	private final JPanel loadingPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	/**
	 * refreshPanel and refreshAllocationFees act only when ready and refreshRequested are both
	 * true; ready is set by refresh and refreshState, refreshRequested only by the constructor.
	 */
	private volatile boolean ready = false;
	private volatile boolean refreshRequested = false;
	/**
	 * Account id to quantity; stays null when the order carries no usable allocation list.
	 */
	private transient Map<String, Double> allocations = null;
	/**
	 * Holds the same map instance as allocations when that map was built from the order's own
	 * account, so the identity check in refreshAllocationFees rebuilds it on every refresh.
	 */
	private transient Map<String, Double> derivedAllocations = null;
	/**
	 * Accounts already rendered in the current allocation run; null puts updateAllocationRow into
	 * single-order mode.
	 */
	private transient Set<String> shownAccounts = null;

	/**
	 * The panel starts hidden and stays so until a pricing path calls setVisible(true).
	 */
	public ExposureFeePanel(boolean orderSide, boolean refreshRequested) {
		setAlignmentY(Component.TOP_ALIGNMENT);
		marked = orderSide;
		this.refreshRequested = refreshRequested;
		setVisible(false);
		loadOrderAllocations(getOrder());
	}

	@Override
	public SidecarHolder getSidecar(SidecarType sidecarType) {
		return sidecar;
	}

	public void clearSidecar(SidecarHolder part) {
		sidecar = null;
	}

	@Override
	public void addSidecar(SidecarHolder part) {
		sidecar = part;
	}

	@Override
	public void putSidecar(SidecarType sidecarType, SidecarHolder part) {
		sidecar = part;
	}

	@Override
	protected void buildLayout() {
		String title = Tag.TAG_TITLE.text();
		String sideTag = marked ? appendMarker(title, '\u2020') : title;

		FontType titleFontType = FontTypes.forComponent(this, true);
		String titleExtra = getTitle();
		Border border = StringUtils.isNotEmpty(titleExtra)
				? StyledBorder.create(sideTag, titleFontType, createTitleComponent(titleExtra))
				: ComponentUtils.createBorder(sideTag);
		setBorder(border);

		setLayout(new BorderLayout());

		JPanel layoutPanel = new JPanel(new BorderLayout());

		TagLabel leftTag = new TagLabel(Tag.TAG_FIRST);
		TagLabel middleTag = new TagLabel(Tag.TAG_SECOND);
		TagLabel amountTag = new TagLabel(Tag.TAG_THIRD);
		styleTags(leftTag, middleTag, amountTag);
		styleLabels(leftTag, middleTag, amountTag);

		layoutPanel.add(rowsPanel, BorderLayout.CENTER);
		// The strut and empty label fill the account and underlying cells of the header row, so
		// the three tags sit over the three amount columns.
		rowsPanel.add(Box.createHorizontalStrut(50));
		rowsPanel.add(new JLabel());
		rowsPanel.add(leftTag);
		rowsPanel.add(middleTag);
		rowsPanel.add(amountTag);

		// The loading widget stays at the bottom until updateAllocationRow removes it.
		loadingPanel.add(new LoadingWidget(20));
		layoutPanel.add(loadingPanel, BorderLayout.SOUTH);

		add(layoutPanel, BorderLayout.CENTER);
	}

	@Override
	public void refreshState() {
		// Alternate allocations replace the map loaded in the constructor, but only when their
		// count is between 1 and 15.
		if (getContext().getAlternate() != null) {
			loadAllocationsFromOrder(getContext().getAlternate());
		}
		ready = true;
		refreshPanel();
	}

	@Override
	protected void checkAndRefresh() {
		if (!getContext().isLoading()) {
			refreshState();
		}
	}

	/**
	 * A non-empty allowed quantity wins over the plain quantity: accounts [A,B], quantities
	 * [100,50] and allowed [,40] give {A=100.0, B=40.0}. An entry that fails to parse or index is
	 * logged and skipped while the others are kept. A count outside 1..15 returns before the
	 * existing map is replaced.
	 */
	private void populateAllocations(int count, ArString accounts, ArString quantities,
			ArString allowedQuantities) {
		if (count <= 0) {
			return;
		}
		if (count > MAX_ALLOCATION_ACCOUNTS) {
			LogWriter.Warn(ExposureFeePanel.class, "Too many allocation accounts for the exposure fee impact check", //$NON-NLS-1$
					Integer.valueOf(count));
			return;
		}

		allocations = Maps.newHashMap(count);
		for (int i = 0; i < count; i++) {
			String allowedQuantity = allowedQuantities.get(i);
			String amount = Strings.notNull(allowedQuantity).isEmpty() ? quantities.get(i) : allowedQuantity;
			try {
				allocations.put(accounts.get(i), Double.valueOf(amount));
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				LogWriter.Warn(this, "Invalid order allocation", //$NON-NLS-1$
						Integer.valueOf(i), accounts, quantities, allowedQuantities);
			}
		}
	}

	/**
	 * Returns count when it is positive and below Integer.MAX_VALUE and 0 otherwise, e.g. 3 gives
	 * 3, while -1 and Integer.MAX_VALUE give 0.
	 */
	private int allocationCount(int count) {
		int allocationCount = count < Integer.MAX_VALUE ? count : 0;
		return allocationCount > 0 ? count : 0;
	}

	private void loadOrderAllocations(Order order) {
		// The account list alone fixes the count; the quantity lists are read at the same indexes.
		int count = allocationCount(allocationValues(order, AllocAccount.INSTANCE.getClass()).size());
		if (count > 0) {
			populateAllocations(count, allocationValues(order, AllocAccount.INSTANCE.getClass()),
					allocationValues(order, AllocQty.INSTANCE.getClass()),
					allocationValues(order, AllowedAllocQty.INSTANCE.getClass()));
		}
	}

	// The order keeps its allocations as attributes, one entry per account.
	private static ArString allocationValues(Order order, Class<?> type) {
		Object value = order.getAttribute(type);
		// A value that is already an ArString is used as is; any other value goes through
		// ArString.parse.
		return value instanceof ArString ? (ArString) value : ArString.parse(value);
	}

	private void loadAllocationsFromOrder(OrderAllocations orderAllocations) {
		int count = allocationCount(orderAllocations.getCount());
		ArString accounts = null;
		ArString quantities = null;
		ArString allowedQuantities = null;

		if (count > 0) {
			accounts = orderAllocations.getAccounts();
			quantities = orderAllocations.getQuantities();
			allowedQuantities = orderAllocations.getAllowedQuantities();
		}

		// With a zero count the null lists are passed on, but populateAllocations returns before
		// reading them.
		populateAllocations(count, accounts, quantities, allowedQuantities);
	}

	public void refresh() {
		ready = true;
		refreshPanel();
	}

	private void refreshPanel() {
		boolean shouldRefresh = true;
		if (ready) {
			if (!refreshRequested) {
				shouldRefresh = false;
			}

			if (shouldRefresh) {
				Contract2 contract = getContext().getContract();
				// The callback is built with the current contract, and its handling is left to
				// BaseParser.
				requestMarketData(getContext(), new BaseParser(this, contract));
			}
		}
	}

	/**
	 * This chooses between single-order pricing and per-account pricing. Explicit allocations go
	 * straight to per-account pricing. Otherwise the order's own account is used, e.g. an order
	 * for account U2 while the default is U1 gives {U2=quantity} and per-account pricing, whereas
	 * an order for U1 or with no account is priced as one order.
	 */
	private void refreshAllocationFees() {
		boolean shouldRefresh = true;
		if (ready) {
			if (!refreshRequested) {
				shouldRefresh = false;
			}

			if (shouldRefresh) {
				Currency currency = currencyOf(getContext().getContract());
				if (allocations == null || allocations == derivedAllocations) {
					Order order = getOrder();
					AccountSpec orderSelectedAccount = order.getAccountSpec();
					AccountSpec defaultAccount = ia.AppContext.getInstance().getSession().getAccounts().getDefault();
					// an order with no account or for the default account is checked by its own amount
					if (orderSelectedAccount != null && (defaultAccount == null
							|| !orderSelectedAccount.getAccountId().equals(defaultAccount.getAccountId()))) {
						ArString accountIds = new ArString(orderSelectedAccount.getAccountId());
						ArString quantities = new ArString(order.getQuantity().getValue() + ""); //$NON-NLS-1$
						// The order quantity serves as both the quantity and the allowed quantity
						// of the one derived entry.
						populateAllocations(1, accountIds, quantities, quantities);
						derivedAllocations = allocations;
						updateAllocationAmounts(currency);
					} else {
						// the single order result replaces the rows of an earlier allocation run
						CollectionUtils.invokeLater(() -> shownAccounts = null);
						updateOrderAmount(currency);
					}
				} else {
					updateAllocationAmounts(currency);
				}
			}
		}
	}

	/**
	 * Nothing is priced when the order carries a check amount. The total is the order amount plus
	 * the alternate change value. If the total is invalid the order amount alone is used, and if
	 * that is also invalid Double.MAX_VALUE is used, so a request is still submitted. Entries
	 * carry no per-account amount.
	 */
	public void updateOrderAmount(Currency checkCurrency) {
		if (getOrder().getCheckAmount() != null) {
			LogWriter.Warn(this, "Disable exposure fee check based"); //$NON-NLS-1$
			return;
		}
		CollectionUtils.invokeLater(this::makeVisible);

		double total = getTotalAmount(getContext());
		if (!StringUtils.isValid(total)) {
			LogWriter.Warn(this, "Couldn't calculate total amount for " //$NON-NLS-1$
					+ getContext().getContract().getDescription().toString());
			total = getOrderAmount(getContext());
			if (!StringUtils.isValid(total)) {
				LogWriter.Warn(this, "Couldn't calculate order amount for " //$NON-NLS-1$
						+ getContext().getContract().getDescription().toString());
				total = Double.MAX_VALUE;
			}
		}

		List<PortfolioEntry> entries = createOrderEntries(getContext(), (Double) null);
		PortfolioPricing.submit(null, entries, total, checkCurrency, this::scheduleRemoval);
	}

	/**
	 * Callers invoke this only with a non-null allocations map. Nothing happens unless account
	 * info exists and at least one allocated account has visible contract info.
	 */
	public void updateAllocationAmounts(Currency checkCurrency) {
		AccountAdditionInfo accountInfo = ClientContext.getContext().getAccountAdditionInfo();
		if (accountInfo == null) {
			return;
		}

		boolean shouldUpdate = false;
		for (String acct : allocations.keySet()) {
			ContractInfo2 contractInfo = accountInfo.getContractInfo(acct);
			if (contractInfo != null && contractInfo.isVisible()) {
				shouldUpdate = true;
				break;
			}
		}

		if (!shouldUpdate) {
			return;
		}

		// The row reset and the new shownAccounts set are queued before any pricing request is
		// submitted.
		CollectionUtils.invokeLater(this::resetAndShow);

		for (Map.Entry<String, Double> entry : allocations.entrySet()) {
			// Zero allocations get no request, and so no row.
			if (Doubles.isValidZero(entry.getValue())) {
				continue;
			}

			List<PortfolioEntry> entries = createOrderEntries(getContext(), entry.getValue());
			PortfolioPricing.submit(ClientContext.getContext(), entry.getKey(), entries, checkCurrency,
					this::scheduleUpdate);
		}
	}

	/**
	 * In allocation mode a repeated account is ignored, and the loading indicator is removed once
	 * the shown count equals the non-zero allocations: {A=100, B=0, C=50} counts 2, so it goes
	 * after A and C report.
	 */
	private void updateAllocationRow(String account, Map<String, ExposureFeeUtils.ChangeBean> changeBeans,
			Currency checkCurrency) {
		if (shownAccounts != null) {
			boolean isNewAccount = shownAccounts.add(account);
			if (!isNewAccount) {
				return;
			}
			int nonZeroAllocationsCount = (int) allocations.entrySet().stream()
					.filter(ExposureFeePanel::hasNonZeroValue).count();
			// every account with a non-zero allocation has reported
			if (shownAccounts.size() == nonZeroAllocationsCount) {
				Container parentPanel = loadingPanel.getParent();
				if (parentPanel != null) {
					parentPanel.remove(loadingPanel);
				}
			}
			buildRows(account, changeBeans, checkCurrency);
			return;
		}

		// single order check: a repeated result replaces the previous rows
		Container parentPanel = loadingPanel.getParent();
		if (parentPanel != null) {
			parentPanel.remove(loadingPanel);
		} else {
			trimRows();
		}

		buildRows(null, changeBeans, checkCurrency);
	}

	/**
	 * The account name appears only in the first row of its group, and the following rows leave
	 * the account cell empty. Once the rows grow past MAX_SCROLL_HEIGHT they are wrapped, e.g. a
	 * preferred size of 180x200 gives a 210x120 scroll pane. The window is then packed to the new
	 * size.
	 */
	private void buildRows(String account, Map<String, ExposureFeeUtils.ChangeBean> changeBeans, Currency checkCurrency) {
		String currencySymbol = checkCurrency == null ? "" : checkCurrency.toString(); //$NON-NLS-1$

		String accountDescription = account;
		for (Map.Entry<String, ExposureFeeUtils.ChangeBean> entry : changeBeans.entrySet()) {
			String underlying = entry.getKey();
			ExposureFeeUtils.ChangeBean changeBean = entry.getValue();
			addChangeRow(accountDescription, currencySymbol, underlying, changeBean);
			accountDescription = null;
		}

		Dimension size = rowsPanel.getPreferredSize();
		Container parentPanel = rowsPanel.getParent();

		if (parentPanel != null) {
			// once wrapped, the rows panel sits in the scroll pane's viewport
			if (size.height > MAX_SCROLL_HEIGHT
					&& !(parentPanel instanceof JViewport)) {
				parentPanel.remove(rowsPanel);
				JScrollPane scrollPane = new JScrollPane(rowsPanel);
				scrollPane.setPreferredSize(new Dimension(size.width + 30, MAX_SCROLL_HEIGHT));
				parentPanel.add(scrollPane, BorderLayout.CENTER);
			}
		}
		Window windowAncestor = SwingUtilities.getWindowAncestor(rowsPanel);
		if (windowAncestor != null) {
			windowAncestor.pack();
		}

		revalidate();
		repaint();
	}

	private void addChangeRow(String account, String currencySymbol, String underlying, ExposureFeeUtils.ChangeBean changeBean) {
		// A null change bean adds no row at all.
		if (changeBean != null) {
			String originalAllocationText = formatAmount(changeBean.original(), ""); //$NON-NLS-1$
			String changeText = formatAmount(changeBean.change(), ""); //$NON-NLS-1$
			// Only the updated column carries the currency symbol; the original and change columns
			// show bare numbers.
			String updatedText = formatAmount(changeBean.updated(), currencySymbol);

			ValueField firstColumn = new ValueField(originalAllocationText);
			ValueField changeColumn = new ValueField(changeText);
			ValueField fourthColumn = new ValueField(updatedText);

			styleTags(firstColumn, changeColumn, fourthColumn);
			String underlyingDisplayName = Localizer.localize(underlying);
			// An empty or null localization falls back to the raw underlying key.
			String displayName = underlyingDisplayName != null && !underlyingDisplayName.isEmpty()
					? underlyingDisplayName : underlying;

			// A label is added even without an account, so every row still has five cells.
			JLabel accountLabel = new JLabel();
			if (account != null) {
				String accountDisplayName = account;
				// The contract name from the definitions replaces the account id when one is
				// found.
				ContractInfo2 contractInfo = ClientContext.getContext().getDefinitions()
						.findContract(account);
				if (contractInfo != null) {
					String contractName = contractInfo.getName();
					if (contractName != null) {
						accountDisplayName = contractInfo.getName();
					}
				}

				accountLabel.setText(accountDisplayName);
				styleLabels(accountLabel);
			}

			rowsPanel.add(accountLabel);
			rowsPanel.add(new JLabel(displayName));
			rowsPanel.add(firstColumn);
			rowsPanel.add(changeColumn);
			rowsPanel.add(fourthColumn);
		}
	}

	private void trimRows() {
		// Removal runs from the end down to index HEADER_ROW_COUNT, so earlier indexes never shift
		// during the loop.
		for (int i = rowsPanel.getComponentCount() - 1; i >= HEADER_ROW_COUNT; --i) {
			rowsPanel.remove(i);
		}
	}

	/**
	 * A single contract gets one subscription. For a combo the remaining counter starts at the leg
	 * count, and each null or derivative leg decrements it at once, running the callback here if
	 * it reaches zero. E.g. 3 legs with 2 skipped leave 1, and the counter is passed to the one
	 * subscribed leg's handler.
	 */
	private void requestMarketData(ContextHolder params, Runnable callback) {
		ComboDefinition combo = params.getOrder().getComboDefinition();
		SubscriptionService subscriptions = params.getOrder().getDataService().getSession().getSubscriptions();

		if (combo == null) {
			subscriptions.requestData(params.getContract(), IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA,
					new CtciSessionManager(this, callback));
			return;
		}

		AtomicInteger remaining = new AtomicInteger(combo.size());
		for (ComboLeg leg : combo) {
			if (leg == null || leg.getDerivative().isDerivative()) {
				if (remaining.decrementAndGet() == 0) {
					callback.run();
				}
				continue;
			}

			subscriptions.requestData(leg.getInstrument(), IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA,
					new CtciLoginThread(this, remaining, callback));
		}
	}

	/**
	 * Legs are filtered exactly as in requestMarketData, so entries match the legs that received
	 * subscriptions; a null amount means the whole order.
	 */
	private static List<PortfolioEntry> createOrderEntries(ContextHolder params, Double amount) {
		List<PortfolioEntry> entries = new LinkedList<>();

		Order order = params.getOrder();
		ComboDefinition combo = order.getComboDefinition();
		if (combo == null) {
			entries.add(new OrderEntry(params, amount));
			return entries;
		}

		for (ComboLeg leg : combo) {
			if (leg != null && !leg.getDerivative().isDerivative()) {
				entries.add(new OrderEntry(order, leg, amount));
			}
		}

		return entries;
	}

	/**
	 * A valid price is signed by side, positive for '1' and negative for any other side, e.g. 2500
	 * with side '2' gives -2500. An invalid price becomes 0 for excluded symbols and is otherwise
	 * returned unchanged so the caller can test it.
	 */
	private static double getOrderAmount(ContextHolder params) {
		Order order = params.getOrder();
		PriceResult result = PriceCalculator.calculate(order, PriceFetchStrategy.USE_REALTIME_DATA_ONLY,
				PortfolioPricing.EXCLUDED_SYMBOLS);
		double price = result.getPrice();
		if (StringUtils.isValid(price)) {
			return price * sideSign(order.getSide());
		}
		if (PortfolioPricing.EXCLUDED_SYMBOLS.contains(order.getSymbol())) {
			return 0.0;
		}
		return price;
	}

	private static double getTotalAmount(ContextHolder params) {
		double primary = getOrderAmount(params);
		double alternate = getChangeValue(params.getAlternate());
		// An invalid alternate value counts as zero in the sum.
		if (!StringUtils.isValid(alternate)) {
			alternate = 0;
		}
		return primary + alternate;
	}

	private static int sideSign(char side) {
		return side == '1' ? 1 : -1;
	}

	/**
	 * Null gives 0, and a consolidated allocation gives its consolidated amount. Otherwise a
	 * negated allocation gives its fallback amount and any other gives 0.
	 */
	private static double getChangeValue(OrderAllocations orderAllocations) {
		if (orderAllocations == null) {
			return 0;
		}

		if (orderAllocations.isConsolidated()) {
			return orderAllocations.getConsolidatedAmount();
		}

		if (!orderAllocations.isNegated()) {
			return 0;
		}

		return orderAllocations.getFallbackAmount();
	}

	private static Currency currencyOf(Contract2 contract) {
		return Currency.valueOf(contract.getCurrencyCode());
	}

	private static String formatAmount(Double amount, String currencySymbol) {
		// The INVALID_VALUE sentinel shows the empty tag text instead of a number.
		return !ExposureFeeUtils.INVALID_VALUE.equals(amount)
				? ConfirmFeePanel.joinWithSpace(AMOUNT_FORMAT.format(amount.doubleValue()), currencySymbol)
				: Tag.TAG_EMPTY.text();
	}

	private static String getTitle() {
		// The resource key differs between live and non-live sessions.
		String displayTitle = ClientContext.getContext().isLive() ? "exposure_fee" //$NON-NLS-1$
				: "exposure_fee_wb"; //$NON-NLS-1$
		return ClientContext.getContext().getResources().getString(displayTitle);
	}

	private static Component createTitleComponent(String title) {
		return new BrowserLinkAction(Icons.BROWSER, title).createButton();
	}

	private static boolean hasNonZeroValue(Map.Entry<String, Double> entry) {
		return Doubles.isValidNonZero(entry.getValue());
	}

	/** Package accessors for the market data callbacks of this panel. */
	static Contract2 contractOf(ExposureFeePanel panel) { return panel.getContext().getContract(); }

	static void refreshFees(ExposureFeePanel panel) { panel.refreshAllocationFees(); }

	/**
	 * Per-account results are deferred through invokeLater before rows are touched.
	 */
	private void scheduleUpdate(String key, Map<String, ExposureFeeUtils.ChangeBean> map, Currency currency) {
		CollectionUtils.invokeLater(() -> applyUpdate(key, map, currency));
	}

	private void applyUpdate(String key, Map<String, ExposureFeeUtils.ChangeBean> map, Currency currency) {
		updateAllocationRow(key, map, currency);
	}

	/**
	 * Clears earlier data rows and starts a fresh shownAccounts sized to the allocation count,
	 * which puts updateAllocationRow into allocation mode.
	 */
	private void resetAndShow() {
		trimRows();
		setVisible(true);
		shownAccounts = Sets.newHashSet(allocations.size());
	}

	/**
	 * Single-order results take the same deferred route to updateAllocationRow as per-account
	 * ones.
	 */
	private void scheduleRemoval(String key, Map<String, ExposureFeeUtils.ChangeBean> map, Currency currency) {
		CollectionUtils.invokeLater(() -> removeAllocation(key, map, currency));
	}

	private void removeAllocation(String key, Map<String, ExposureFeeUtils.ChangeBean> map, Currency currency) {
		updateAllocationRow(key, map, currency);
	}

	private void makeVisible() {
		setVisible(true);
	}
}
