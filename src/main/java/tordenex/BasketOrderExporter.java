/*
 * Writes the order rows and transfer rows of a blotter table to a comma-separated basket file.
 * exportBasketToFile settles the file name by asking the user or confirming an overwrite, commits
 * pending edits and calls writeBasket. writeBasket filters each row and builds one map from column
 * name to value per exported row, through addOrderRow or addTransferRow, while putColumnValue
 * records each column name in a shared list and set the first time it gets a value. After the
 * loop, orderColumns moves the scale and id columns to the end, the header is printed, rows may be
 * sorted by account, and writeBasketRows prints the order section and then a transfer section. The
 * list, the set and the per-row map are passed through every helper, so the order of
 * putColumnValue calls decides the header order.
 */
package tordenex;

import feature.blotter.columns.ClientCommission;
import feature.blotter.columns.ClientCommissionColumn;
import feature.namedef.OrderPresets;

import jalrotor.def.AccountSpec;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.algo.AlgoAttribute;
import norrivio.attribs.BasisPoints;
import norrivio.attribs.ClearingAccount;
import norrivio.attribs.OptionAcctAttrib;
import norrivio.attribs.ScaleAutoReset;
import norrivio.attribs.blotter.SettlementTypeAttribute;
import norrivio.attribs.scale.ExistingPosition;
import norrivio.attribs.scale.FilledInitialComponentSize;
import norrivio.attribs.scale.ScaleIncrement;
import norrivio.attribs.scale.ScaleInitialComponentSize;
import norrivio.attribs.scale.ScaleMaxQty;
import norrivio.attribs.scale.ScaleProfitOffset;
import norrivio.attribs.scale.ScaleSubsequentComponentSize;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExportSettings;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.InvestmentValueColumn;
import jcolumn.portfolio.DLVColumn;

import jalrorio.ComboDefinition;

import advisor.AllocationUtils;
import fa.allocations.AllocationParams;
import fa.allocations.ClosingPositions;
import allocation.profiles.Allocation;

import jfix.ColumnFilter;
import jfix.FieldFormatter;
import jfix.FixCharUtil;
import jfix.FixDimensionTransferRequest;
import jfix.FixDimensionTransferRequest.RequestType;
import jfix.FixUtils;
import jfix.OCAType;
import jfix.OptionRight;
import jfix.TransferRequest;

import ji18n.Language;

import syvivio.OrderType;

import talnozo.Fraction;
import talnozo.MarketRules;

import jsecdef.DerivativeCacheEntry;

import belvalio.DisplayType;
import belvalio.NamedDefaultKey;

import jtable.layout.LayoutTableView;
import feature.blotter.BlotterRow;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.model.ModelSource;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import trader.order.ScaleProgressText;
import trader.order.pcttoggle.PctToggle;
import trader.order.pcttoggle.PctToggleState;

import twslaunch.belvalio.SettingsPaths;

public class BasketOrderExporter {
	private static final Logger LOG = LogManager.getLogger(BasketOrderExporter.class);

	/**
	 * Localized texts are resolved once, when the class is loaded.
	 */
	private static final String pageInfoText = Language.get("Page_Inf_1");
	private static final String exportDoneText = Language.get("MainWin_Inf_11");
	private static final String writeErrorText = Language.get("Error_writing_basket");
	/**
	 * noOpOutcome is returned when there is no file name; doneOutcome is the result a normal
	 * export returns.
	 */
	private static final ExportOutcome noOpOutcome = new NoOpOutcome();
	private static final ExportOutcome doneOutcome = new DoneOutcome();
	public static final CurrencySelectionSorter defaultExportOptions = new DefaultSorter();

	// columns that are moved to the end of the header, in this order
	static HashMap<String, Integer> columnOrder = new HashMap<String, Integer>();
	static {
		// Each value is a position after all other columns. Indices must be unique and run from 0
		// without gaps, because orderColumns only looks up 0 to size()-1. A duplicate index would
		// drop one of its two columns, and an index past that range would never be written back.
		columnOrder.put(ScaleMaxQty.INSTANCE.key(), 0);
		columnOrder.put(ScaleInitialComponentSize.INSTANCE.key(), 1);
		columnOrder.put(ScaleSubsequentComponentSize.INSTANCE.key(), 2);
		columnOrder.put(ScaleIncrement.INSTANCE.key(), 3);
		columnOrder.put("CumQuantity", 4);
		columnOrder.put(ScaleProfitOffset.INSTANCE.key(), 5);
		columnOrder.put(ScaleAutoReset.INSTANCE.key(), 6);
		columnOrder.put(ExistingPosition.INSTANCE.key(), 7);
		columnOrder.put(FilledInitialComponentSize.INSTANCE.key(), 8);
		columnOrder.put("ProfitCumQuantity", 9);
		columnOrder.put("OrderId", 10);
		columnOrder.put("ParentOrderId", 11);
		columnOrder.put("ScaleProgress", 12);
	}

	/**
	 * Session services, settings, features and allocation switches are reached through this
	 * accessor.
	 */
	protected static ClientContext getClientSession() {
		return ClientContext.getInstance();
	}

	/**
	 * Writes the orders of the table to a basket file. Without a file name the user
	 * is asked for one; a given file name is first checked for overwriting.
	 * The outcome of the export is shown on the root component.
	 */
	public static void exportBasketToFile(final Component rootComponent, BlotterComponent table, boolean overrideOverwrite,
			String inputFileName, final CurrencySelectionSorter exportOptions) {
		// A caller-supplied name skips the file dialog but gets the overwrite confirmation below;
		// a name picked in the dialog gets no such check.
		final boolean regenerate = StringUtils.isNotEmpty(inputFileName);
		String fileName = inputFileName;
		if (!regenerate) {
			String defaultName = SettingsPaths.resolve(table.getBasketName() + ".csv");
			String dialogTitle = Language.get("Enter_basket_filename");
			// The dialog proposes the last name from the export options, or else the basket name
			// with ".csv" resolved through the settings paths.
			String preselected = exportOptions.getFileName() == null ? defaultName : exportOptions.getFileName();

			fileName = StringUtils.askFileName(rootComponent, dialogTitle, preselected);
			if (fileName == null) {
				return;
			} //else, we have valid file name
		}

		// The check looks for a dot anywhere in the path, so "orders" becomes "orders.csv" but
		// "my.orders" is kept. A path like "data.v2/orders" also gets no extension.
		if (fileName.indexOf('.') == -1) {
			fileName += ".csv";
		}

		if (regenerate) {
			boolean cancelOperation = StringUtils.overwriteDeclined(rootComponent, fileName);
			if (cancelOperation) {
				return;
			}
		}

		// Pending cell edits are committed first so the orders read below hold the values shown in
		// the table.
		table.commitEdits();
		// The button is passed as the ColumnSpec whose accepts() decides which order types may be
		// exported.
		RestoreTargetsButton rebuildButton = new RestoreTargetsButton();

		ExportOutcome outcome = writeBasket(rootComponent, table.asLayoutView(), overrideOverwrite, fileName, rebuildButton, exportOptions);
		// The outcome is either the done or no-op instance, or a lambda that shows details of the
		// order that stopped the export.
		outcome.apply(rootComponent);
	}

	/**
	 * Writes the basket file for the rows of the table.
	 */
	public static ExportOutcome writeBasket(
			final Component rootComponent,
			final LayoutTableView table, boolean overrideOverwrite,
			String inputFileName,
			final ColumnSpec basketSettingsHandler,
			final CurrencySelectionSorter k) {
		// Uses ExportSettings.DEFAULT; the settings argument is not read in the longer overload.
		return writeBasket(rootComponent, table, overrideOverwrite, inputFileName, basketSettingsHandler, k, ExportSettings.DEFAULT);
	}

	public static ExportOutcome writeBasket(
			final Component rootComponent, final LayoutTableView table,
			final boolean overrideOverwrite, final String fileName, final ColumnSpec basketSettingsHandler,
			final CurrencySelectionSorter exportOptions, final ExportSettings settings) {

		// An empty name returns before the writer is opened, so no file is created or truncated.
		if (StringUtils.isEmpty(fileName)) {
			return noOpOutcome;
		}

		LOG.debug("Writing orders to " + fileName);

		ExportOutcome result = doneOutcome;
		// FileWriter truncates an existing file as soon as it is opened. The file is therefore
		// emptied even when an order later aborts the export, and try-with-resources closes it on
		// those early returns too.
		try (PrintWriter printWriter = new PrintWriter(new FileWriter(fileName))) {
			// rows holds order rows and tradeRows holds transfer rows. usedColumns keeps column
			// names in first-seen order, and addedColumns gives the membership test for that list.
			ArrayList<HashMap<String,String>> rows = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String,String>> tradeRows = new ArrayList<HashMap<String, String>>();
			ArrayList<String> usedColumns = new ArrayList<String>();
			HashMap<String, String> colValues = null;
			HashSet<String> addedColumns = new HashSet<String>();

			File file = new File(fileName);
			// Only the bare file name is kept; addOrderRow compares it with each order's basket
			// tag.
			String basketName = file.getName();

			List<ModelSource> zeroHoldingTransfers = new ArrayList<ModelSource>();
			for (int i = 0; i < table.getRowCount(); i++) {
				// Get the API order objects
				OrderRow tableRow = (OrderRow) table.getTableRow(i);
				// Transfer rows are held back so that they are written after the orders and their
				// new columns are appended after the order columns.
				if (tableRow instanceof ModelSource) { // transfers are written after the orders
					ModelSource transferRow = (ModelSource) tableRow;
					zeroHoldingTransfers.add(transferRow);
					continue;
				}

				Order order = tableRow.getOrder();
				if (order == null) {
					continue;
				}

				// Apply selection filters
				Order cfg = order;
				// Rows rejected here, and by the later continue checks, are silently left out; the
				// two checks that return instead end the whole export.
				if (!OwnOrders.comply(cfg)) {
					continue;
				}

				// The first order whose type the handler rejects ends the export. Rows collected
				// so far are never written, and the returned lambda shows that order type's
				// description instead of the done message.
				if (basketSettingsHandler != null && !basketSettingsHandler.accepts(cfg.getOrderType())) {
					return con -> showOrderDescription(cfg, con);
				}

				// A blocked algo strategy ends the export the same way, and its lambda shows the
				// contract description.
				if (cfg.isAlgo() && cfg.hasStrategy() && cfg.isStrategyBlocked()) {
					return con -> showOrderTag(cfg, con);
				}

				if (cfg.isExcluded()) {
					continue;
				}
				if (cfg.isClearingOrder() && cfg.isAwayOrder()) {
					continue;
				}
				if (cfg.getAttributes().isInactive()) {
					continue;
				}
				if (cfg.getAttributes().isHidden()) {
					continue;
				}
				// With overrideOverwrite the quantity comes from the remaining size, so orders
				// whose remaining size is not usable are dropped.
				if (overrideOverwrite && !Fraction.isUsable(cfg.getRemainingSize())) {
					continue;
				}

				NamedDefaultKey preset = null;
				// Allocated orders give one row per allocation. Each row is first filled by
				// addOrderRow and then has Account and Quantity replaced with the allocation's
				// values. For example, allocations A1 and A2 give two rows that differ only in
				// those two columns.
				if (cfg.isAllocated() && cfg.getAllocationSet() != null) {
					// one row per allocation
					final Iterator<Allocation> allocIter = cfg.getAllocationSet().getAllocations().iterator();
					while(allocIter.hasNext()) {
						Allocation alloc = allocIter.next();
						colValues = new HashMap<String, String>();
						addOrderRow(cfg, table, usedColumns,
								colValues, overrideOverwrite,
								addedColumns, basketName, tableRow, alloc, exportOptions);
						// The preset is looked up on the same table row and only written when one
						// is found.
						preset = OrderPresets.keyOf((BlotterRow) table.getTableRow(i));
						if (preset != null) {
							putColumnValue(usedColumns, "Preset", colValues, preset.getDefinition().getName(),
									addedColumns);
						}

						String account = alloc.getAccount();
						if(cfg.getAccountSpec().hasModel()) {
							// With a model on the order's account spec, the account reads as
							// "<allocation account>/<formatted model>".
							account += "/" + AccountSpec.formatModel(cfg.getAccountSpec().getModel());
						}

						putColumnValue(usedColumns, "Account", colValues, account, addedColumns);

						putColumnValue(usedColumns, "Quantity", colValues, alloc.quantityFor(cfg.getContract()), addedColumns);
						rows.add(colValues);
					}
					// Skips the single-row path below, which would otherwise add the order a
					// second time.
					continue;
				}

				colValues = new HashMap<String, String>();
				addOrderRow(cfg, table, usedColumns,
					colValues, overrideOverwrite,
					addedColumns, basketName, tableRow, null, exportOptions);
				preset = OrderPresets.keyOf((BlotterRow) table.getTableRow(i));

				if (preset != null) {
					putColumnValue(usedColumns, "Preset", colValues, preset.getDefinition().getName(),
							addedColumns);
				}

				// This replaces any Account that addOrderRow wrote. An empty account text leaves
				// the earlier value, because putColumnValue ignores empty values.
				putColumnValue(usedColumns, "Account", colValues, cfg.getAccountText(), addedColumns);
				rows.add(colValues);
			}

			// Transfer rows get a map of their own but share usedColumns and addedColumns, so both
			// sections are printed under one header.
			for (final ModelSource p : zeroHoldingTransfers) {
				final TransferRequest request = p.getRequest();
				final HashMap<String,String> newRow = new HashMap<String,String>();
				addTransferRow(request, usedColumns, newRow, overrideOverwrite, addedColumns, (OrderRow) p, exportOptions);
				tradeRows.add(newRow);
			}

			boolean nonTransferRows = !rows.isEmpty();
			boolean transferRows = !tradeRows.isEmpty();

			// With no rows at all nothing is printed, so the file stays empty, yet the done
			// message below is still shown.
			if (nonTransferRows || transferRows) {
				// Reordering must happen before the header is printed, because writeBasketRows
				// walks usedColumns in this same order.
				orderColumns(usedColumns);
				//create header
				for (String customColumn : usedColumns) {
					// Each name is followed by a comma, including the last one. Data rows are
					// printed the same way, so their field counts match the header.
					printWriter.print(customColumn + ",");
				}
				printWriter.println();
				// Without account sorting, rows keep the table order; transfers are sorted with a
				// comparator of their own.
				if(exportOptions.getSortingType() == IOrderExportDetails$SortingType.SORT_BY_ACCOUNT) {
					Collections.sort(rows, new AccountComparator());
					Collections.sort(tradeRows, new AccountSourceComparator());
				}
				if(nonTransferRows) {
					// The selected currency source, upper-cased, is printed as its own line before
					// the order rows.
					if(exportOptions.getCurrencySelection() != null) {
						printWriter.println(exportOptions.getCurrencySelection().source().toString().toUpperCase());
					}
					// addedColumns.size() equals usedColumns.size(), because putColumnValue adds
					// each name to both and orderColumns only reorders them.
					writeBasketRows(printWriter, rows, usedColumns, addedColumns.size());
				}
				if(transferRows) {
					// The "TRANSFERS" line marks where the transfer rows begin.
					printWriter.println("TRANSFERS");
					writeBasketRows(printWriter, tradeRows, usedColumns, addedColumns.size());
				}
			}
			StringUtils.showMessage(rootComponent, exportDoneText);
		} catch (Exception e) {
			LOG.error("Exception occurred", e);
			StringUtils.showMessage(rootComponent, writeErrorText + " - " + e);
		}

		return result;

	}

	/**
	 * For each row, prints the value of each of the first numCols columns, or nothing when the row
	 * lacks it, followed by a comma. With columns [Action, Quantity, Symbol] and a row
	 * {Action=BUY, Symbol=X}, the line is "BUY,,X,".
	 */
	private static void writeBasketRows(PrintWriter printWriter, ArrayList<HashMap<String,String>> rows, ArrayList<String> usedColumns, int numCols) {
		//Write rows to file
		for (HashMap<String, String> rowColValues : rows) {
			for (int i = 0; i < numCols; i++) {
				String col = rowColValues.get(usedColumns.get(i));
				if(col != null) {
					printWriter.print(col);
				}
				printWriter.print(",");
			}
			printWriter.println();
		}
	}

	/**
	 * Contract columns are filled only for ASSET requests with a contract, and a CASH request with
	 * a contract gets just SecType. Every transfer, including one without a contract, still gets
	 * investment value, quantity, currency and both accounts.
	 */
	private static void addTransferRow(
			TransferRequest request, List<String> usedColumns, Map<String, String> rowColValues,
			boolean overrideOverwrite, Set<String> addedColumns, OrderRow entry, CurrencySelectionSorter export) {

		Contract2 contract = request.getContract();
		if (!Contract2.isNull(contract)) {
			if (request.getType() == FixDimensionTransferRequest.RequestType.ASSET) {
				putColumnValue(usedColumns, "Action", rowColValues, FixCharUtil.actionText(request.getSide(), overrideOverwrite),
					addedColumns);
				// securityTypeOf reports generic combos as SPREAD, which also changes how
				// contractMonthOf finds the date.
				ColumnFilter secType = securityTypeOf(contract);
				putColumnValue(usedColumns, "SecType", rowColValues, secType.toString(), addedColumns);
				boolean requiresExpiry = secType.hasExpiry();
				if (requiresExpiry) {
					String contMonth = contractMonthOf(contract, secType);
					putColumnValue(usedColumns, "LastTradingDayOrContractMonth", rowColValues, contMonth, addedColumns);
					// DivPrt is only written for DIV_PROTECTED_TYPE and only when the type has an
					// expiry.
					if (secType == ColumnFilter.DIV_PROTECTED_TYPE) {
						boolean divPrt = contract.isDividendProtected();
						String divPrtStr = new Boolean(divPrt).toString();
						putColumnValue(usedColumns, "DivPrt", rowColValues, divPrtStr, addedColumns);
					}
				}
				// options specific...
				boolean requiresStrikePrice = secType.hasStrike();
				if (requiresStrikePrice) {
					putColumnValue(usedColumns, "Strike", rowColValues, PriceCalculator.contractStrike(contract), addedColumns);
					String rightAsString = "" + OptionRight.toCode(contract.getRight());
					putColumnValue(usedColumns, "Right", rowColValues, rightAsString, addedColumns);
				}

				boolean cUSIP = secType.hasCusip();

				// CUSIP is written only when it is not blank. ISIN is always attempted for these
				// types, and putColumnValue drops it when it is empty.
				if (cUSIP) {
					final String cusip = contract.getIdentifiers().getCusip();

					final boolean hasCusipValue = cusip != null && !cusip.trim().isEmpty();

					if (hasCusipValue) {
						putColumnValue(usedColumns, "CUSIP", rowColValues, cusip, addedColumns);
					}

					final String isin = contract.getIsin();
					putColumnValue(usedColumns, "ISIN", rowColValues, isin, addedColumns);
				}
				// FIGI is always attempted for transfers, whereas for orders it depends on the
				// table layout.
				String figi = contract.getFigi();
				putColumnValue(usedColumns, "FIGI", rowColValues, figi, addedColumns);
				boolean quotable = secType.hasMultiplier();
				String underlyingValue = quotable ? formatUnderlyingValue(contract) : null;
				if (StringUtils.isNotEmpty(underlyingValue)) {
					putColumnValue(usedColumns, "Multiplier", rowColValues, underlyingValue, addedColumns);
				}
				if (secType == ColumnFilter.COMBO) {
					if (contract.isGenericCombo()) {
						putColumnValue(usedColumns, "Symbol", rowColValues, contract.getSymbol(), addedColumns);
					} else {
						putColumnValue(usedColumns, "Symbol", rowColValues, symbolOf(contract), addedColumns);
					}
				} else {
					putColumnValue(usedColumns, "Symbol", rowColValues, contract.getSymbol(), addedColumns);
				}
				// exchange, followed by the listing or primary exchange where one is known
				String primaryExchange = contract.getPrimaryExchange();
				final boolean isRandomExchange = getClientSession().getServices().getExchanges().isSmart(primaryExchange);
				// For a smart exchange the listing exchange is preferred over the primary one. A
				// smart primary exchange P with listing exchange L gives "P/L".
				if (isRandomExchange && (StringUtils.isNotEmpty(contract.getListingExchange())
						|| StringUtils.isNotEmpty(contract.getPrimaryExchange()))) {
					primaryExchange = primaryExchange + "/" + (StringUtils.isNotEmpty(contract.getListingExchange())
							? contract.getListingExchange()
							: contract.getPrimaryExchange());
				} else if (FixUtils.isInvalidExchange(primaryExchange)) {
					// An invalid exchange is written as "INVALID", followed by "/listing" or else
					// "/primary" when either is known.
					primaryExchange = "INVALID";
					if (StringUtils.isNotEmpty(contract.getListingExchange())) {
						primaryExchange += "/" + contract.getListingExchange();
					} else if (StringUtils.isNotEmpty(contract.getPrimaryExchange())) {
						primaryExchange += "/" + contract.getPrimaryExchange();
					}
				}
				putColumnValue(usedColumns, "Exchange", rowColValues, primaryExchange, addedColumns);
			} else if (request.getType() == FixDimensionTransferRequest.RequestType.CASH) {
				putColumnValue(usedColumns, "SecType", rowColValues, ColumnFilter.CASH.toString(),
						addedColumns);
			}
		} else if (request.getType() != FixDimensionTransferRequest.RequestType.CASH) {
			// The row is still built and written with its quantity, currency and accounts.
			LOG.warn("Non-cash transfer ec is null! " + request);
		}

		final boolean isInvestmentValueShown = export.isInvestmentValueShown();
		if (isInvestmentValueShown) {
			// A null allocation is passed, so the value is computed for the whole entry.
			putColumnValue(usedColumns, "Investment Value", rowColValues, InvestmentValueColumn.valueText(entry, null), addedColumns);
		}

		final boolean isDLVShown = export.isDlvShown();
		if (isDLVShown) {
			// DLV needs an asset contract whose security type does not exclude it, and it is
			// formatted in the session's base currency.
			if (request.getType() == FixDimensionTransferRequest.RequestType.ASSET && !Contract2.isNull(contract)) { //only valid for non-cash securities
				final boolean skipDLV = request.getContract().getSecType().excludesDlv();
				if (!skipDLV) {
					String message = StringUtils.formatAmount(DLVColumn.INSTANCE.getValue(entry),
							getClientSession().getSettings().getBaseCurrency());
					putColumnValue(usedColumns, "DLV", rowColValues, message, addedColumns);
				}
			}
		}

		// Quantity comes from the transfer row itself, not from the request.
		putColumnValue(usedColumns, "Quantity", rowColValues, ((ModelSource) entry).getQuantity(), addedColumns);
		putColumnValue(usedColumns, "Currency", rowColValues, request.getCurrency(), addedColumns);
		putColumnValue(usedColumns, "Account", rowColValues,
				new AccountSpec(request.getAccountPrefix(), request.getTargetAccount()).getDisplayName(), addedColumns);
		putColumnValue(usedColumns, "AccountSource", rowColValues,
				new AccountSpec(request.getAccountPrefix(), request.getSourceAccount()).getDisplayName(), addedColumns);
	}

	/**
	 * Fills one row map for an order. Because the calls run in a fixed order, they also fix the
	 * order of first-seen columns. overrideOverwrite switches the quantity to the remaining size,
	 * the type to MARKET and the price to the cash price when one is set.
	 */
	private static void addOrderRow(Order cfg, LayoutTableView table, List<String> usedColumns,
											   Map<String, String> rowColValues, boolean overrideOverwrite, Set<String> addedColumns,
											   String basketName, OrderRow entry, Allocation alloc, CurrencySelectionSorter export) {
		// The order's action
		putColumnValue(usedColumns, "Action", rowColValues, FixCharUtil.actionText(cfg.getSide(), overrideOverwrite),
				addedColumns);

		// The order's quantity
		Fraction q = overrideOverwrite ? cfg.getRemainingSize() : cfg.getTotalSize();
		Contract2 dv = cfg.getContract();
		String qStr;
		// Percent-change orders export a formatted percentage instead of a size. A toggle state,
		// when present, takes precedence over the allocation parameters.
		if (isPercentChangeOrder(cfg)) {
			PctToggleState toggler = PctToggle.stateOf(cfg, false);
			double pctchg;
			if (toggler != null) {
				pctchg = toggler.getPercent();
			} else {
				pctchg = cfg.getAllocationParams().getPercentChange();
			}
			qStr = AllocationUtils.PCT_CHANGE_FORMAT.format(pctchg);
		} else if (cfg.getSecType() == ColumnFilter.FOREX && cfg.getSide() == 49) {
			// side 49 ('1'): cash quantity with its currency
			qStr = "" + cfg.getAttributes().getCashQuantity() + cfg.getCurrency();
		} else {
			boolean isfx = !Contract2.isNull(dv)
					&& dv.isForex();
			// Forex sizes above Fraction.THRESHOLD use the contract's size formatter; all other
			// sizes use the fraction's display string.
			if (isfx && q.isSet() && q.exceeds(Fraction.THRESHOLD)) {
				qStr = dv.getSizeRules().getFormatter().format(dv, q);
			} else {
				qStr = q.toDisplayString();
			}
		}

		// When the order hides its quantity, no Quantity value is written for it. The allocation
		// path in writeBasket still writes its own quantity.
		if (!cfg.hidesQuantity()) {
			putColumnValue(usedColumns, "Quantity", rowColValues, qStr, addedColumns);
		}

		// Non-generic combos get a formatted symbol, and every other case uses the order's symbol.
		if (cfg.getSecType() == ColumnFilter.COMBO && !dv.isGenericCombo()) {
			putColumnValue(usedColumns, "Symbol", rowColValues, symbolOf(dv),
					addedColumns);
		} else {
			putColumnValue(usedColumns, "Symbol", rowColValues, cfg.getSymbol(), addedColumns);
		}

		ColumnFilter secType = securityTypeOf(dv);
		putColumnValue(usedColumns, "SecType", rowColValues, secType.toString(), addedColumns);
		boolean requiresExpiry = secType.hasExpiry();
		if (requiresExpiry) {
			String contMonth = contractMonthOf(cfg.getContract(), secType);
			putColumnValue(usedColumns, "LastTradingDayOrContractMonth", rowColValues, contMonth, addedColumns);
			if (secType == ColumnFilter.DIV_PROTECTED_TYPE) {
				boolean divPrt = dv.isDividendProtected();
				String divPrtStr = new Boolean(divPrt).toString();
				putColumnValue(usedColumns, "DivPrt", rowColValues, divPrtStr, addedColumns);
			}
		}
		// options specific...
		boolean requiresStrikePrice = secType.hasStrike();
		if (requiresStrikePrice) {
			putColumnValue(usedColumns, "Strike", rowColValues, PriceCalculator.orderStrike(cfg), addedColumns);
			String rightAsString = "" + OptionRight.toCode(cfg.getRight());
			putColumnValue(usedColumns, "Right", rowColValues, rightAsString, addedColumns);
		}

		boolean cUSIP = secType.hasCusip();
		if (cUSIP) {
			final String cusip = dv.getIdentifiers().getCusip();

			final boolean hasCusipValue = cusip != null && !cusip.trim().isEmpty();
			if (hasCusipValue) {
				putColumnValue(usedColumns, "CUSIP", rowColValues, cusip, addedColumns);
			}

			String isin = dv.getIsin();
			putColumnValue(usedColumns, "ISIN", rowColValues, isin, addedColumns);
		}

		// FIGI is exported only when the table's layout contains the column id checked here.
		final boolean hasFigi = table.getLayout().hasColumn(6373);
		if (hasFigi) {
			String figi = dv.getFigi();
			putColumnValue(usedColumns, "FIGI", rowColValues, figi, addedColumns);
		}

		// exchange, followed by the primary exchange where one is known
		String exchCode = cfg.getExchange();
		boolean primaryEx = cfg.usesDefaultRoute();
		// Default-routed orders report the default route's exchange, or "INVALID" when the order's
		// own exchange is invalid.
		if (primaryEx) {
			exchCode = FixUtils.isInvalidExchange(exchCode) ? "INVALID"
					: getClientSession().getServices().getDefaultRoute().getExchange();
		} else if (getClientSession().getServices().getExchanges().isSmart(exchCode)
				&& (StringUtils.isNotEmpty(cfg.getPrimaryExchange()) || StringUtils.isNotEmpty(dv.getPrimaryExchange()))) {
			// For a smart exchange E, the order's primary exchange is preferred over the
			// contract's. An empty order primary and a contract primary Q give "E/Q".
			exchCode = exchCode + "/" + (StringUtils.isNotEmpty(cfg.getPrimaryExchange())
					? cfg.getPrimaryExchange()
					: dv.getPrimaryExchange());
		} else if (FixUtils.isInvalidExchange(exchCode)) {
			exchCode = "INVALID";
			if (StringUtils.isNotEmpty(cfg.getPrimaryExchange())) {
				exchCode += "/" + cfg.getPrimaryExchange();
			} else if (StringUtils.isNotEmpty(dv.getPrimaryExchange())) {
				exchCode += "/" + dv.getPrimaryExchange();
			}
		}

		putColumnValue(usedColumns, "Exchange", rowColValues, exchCode, addedColumns);
		final String curr = cfg.getCurrency();

		putColumnValue(usedColumns, "Currency", rowColValues, curr, addedColumns);

		// Order TIF
		String tifStr = FieldFormatter.formatTimeInForce(cfg.getTimeInForce());
		putColumnValue(usedColumns, "TimeInForce", rowColValues, tifStr, addedColumns);

		// Get the order price type
		OrderType orderType = overrideOverwrite ? OrderType.MARKET : cfg.getOrderType();
		putColumnValue(usedColumns, "OrderType", rowColValues, orderType.getApiName(), addedColumns);

		// LimitPrice
		if (orderType.hasLimitPrice()) {
			String priceStr = formatOrderPrice(cfg, overrideOverwrite);
			putColumnValue(usedColumns, "LmtPrice", rowColValues, priceStr, addedColumns);
		}

		if (orderType.hasAuxPrice()) {
			double auxPrice_ = cfg.getAuxPrice();
			// Double.MAX_VALUE marks an unset price, and NO_AUX_PRICE types never get an AuxPrice
			// column.
			if (auxPrice_ != Double.MAX_VALUE) {
				if (orderType != OrderType.NO_AUX_PRICE) {
					putColumnValue(usedColumns, "AuxPrice", rowColValues, cfg.getAuxPriceText(), addedColumns);
				}
			}
		}

		if (orderType.hasStopPrice()) {
			double priceStr = cfg.getStopPrice();
			if (priceStr != Double.MAX_VALUE) {
				putColumnValue(usedColumns, "StopPrice", rowColValues, cfg.getStopPriceText(), addedColumns);
			}
		}

		// OCA Type
		OCAType ocaType = cfg.getOcaType();
		// OCAType is written only when it differs from the default type.
		if (ocaType != OCAType.DEFAULT_TYPE) {
			putColumnValue(usedColumns, "OCAType", rowColValues, ocaType.getCode(), addedColumns);
		}

		// Add the basket tag, without the part up to the first '/'
		String basketTags = cfg.getAttributes().getBasketTag();
		// A tag equal to the file name is left out. "grp/tag1" gives "tag1", while "grp/" (slash
		// at the end) and tags without a slash are written whole.
		if (StringUtils.isNotEmpty(basketTags) && !basketTags.equals(basketName)) {
			int indexOf = basketTags.indexOf('/');
			if (indexOf != -1 && indexOf < basketTags.length() - 1) {
				String basketTag = basketTags.substring(1 + indexOf);
				putColumnValue(usedColumns, "BasketTag", rowColValues, basketTag, addedColumns);
			} else {
				putColumnValue(usedColumns, "BasketTag", rowColValues, basketTags, addedColumns);
			}
		}

		// GoodTillDate
		putColumnValue(usedColumns, "GoodTilDate", rowColValues, cfg.getGoodTilDate().format(cfg),
				addedColumns);

		// With allocations enabled, Account comes from the allocation parameters, followed by
		// group columns or method columns. Otherwise Account is written only when the account
		// column is enabled. writeBasket may replace Account afterwards.
		boolean useAccount = getClientSession().isAllocationEnabled();
		if (useAccount) {
			putColumnValue(usedColumns, "Account", rowColValues, cfg
					.getAllocationParams().getAccountSpec().getDisplayName(), addedColumns);

			if (AllocationUtils.hasGroups()) {
				putColumnValue(usedColumns, "Group", rowColValues, cfg
						.getAllocationParams().getAllocationGroup(), addedColumns);
				boolean maintainLong = cfg
						.getAllocationParams().hasClosingRule();
				if (maintainLong) {
					// WhenClosingPositions is only written when closing rules exist and the mode
					// passes StringUtils.isSet.
					int whenClosingPositions = ClosingPositions.modeOf(
							cfg.getAllocationParams());
					if (StringUtils.isSet(whenClosingPositions)) {
						putColumnValue(usedColumns, "WhenClosingPositions", rowColValues,
								String.valueOf(whenClosingPositions), addedColumns);
					}
				}
			} else {
				putColumnValue(usedColumns, "Group", rowColValues, cfg
						.getAllocationParams().getGroup(), addedColumns);
				putColumnValue(usedColumns, "Method", rowColValues, cfg
						.getAllocationParams().getMethod(), addedColumns);
				putColumnValue(usedColumns, "Percent", rowColValues, cfg
						.getAllocationParams().getPercentage(), addedColumns);
				putColumnValue(usedColumns, "Profile", rowColValues, cfg
						.getAllocationParams().getProfile(), addedColumns);
			}
		} else {
			useAccount = getClientSession().isAccountColumnEnabled();
			if (useAccount) {
				final String acctId = cfg.getAccountSpec().getDisplayName();
				putColumnValue(usedColumns, "Account", rowColValues, acctId, addedColumns);
			}
		}

		// Short Sales
		boolean isShortSale = cfg.isShortSale();
		// Short-sale columns need short-sale info and either a sell side or a compatible strategy
		// type. ShortLocation depends on the status value checked here, and ShortExempt on whether
		// the exemption needs a reason.
		if (isShortSale && cfg.getShortSaleInfo() != null) {
			final boolean isPriceColumnNeeded = FixCharUtil.isSell(cfg.getSide())
					|| isStrategyCompatible(cfg.getOrderType(), cfg.getAttributes());
			if (isPriceColumnNeeded) {
				putColumnValue(usedColumns, "ShortSale", rowColValues, "" + cfg.getShortSaleInfo().getStatus(), addedColumns);
				final int shortSellStatus = cfg.getShortSaleInfo().getStatus();
				if (shortSellStatus == 2)
					putColumnValue(usedColumns, "ShortLocation", rowColValues, cfg.getShortSaleInfo().getLocation(), addedColumns);
				if (cfg.getShortSaleInfo().getExemption().reasonNeeded())
					putColumnValue(usedColumns, "ShortExempt", rowColValues, "" + cfg.getShortSaleInfo().getExemption().code(), addedColumns);
			}
		}

		final boolean isInvestmentValueShown = export.isInvestmentValueShown();
		if (isInvestmentValueShown) {
			// The allocation is passed on, so each per-allocation row gets its own investment
			// value.
			putColumnValue(usedColumns, "Investment Value", rowColValues, InvestmentValueColumn.valueText(entry, alloc), addedColumns);
		}

		final boolean isDLVShown = export.isDlvShown();
		if (isDLVShown) {
			final boolean skipDLV = cfg.getContract().getSecType().excludesDlv();
			if (!skipDLV) {
				putColumnValue(usedColumns, "DLV", rowColValues, StringUtils.formatAmount(DLVColumn.INSTANCE.getValue(entry),
						getClientSession().getSettings().getBaseCurrency()), addedColumns);
			}
		}

		// Each exportable attribute becomes a column named by its key. Keys listed in columnOrder,
		// such as the scale sizes, are later moved to the end of the header.
		for (Attribute attribute : cfg.getAttributes().values()) {
			final boolean is = attribute.isExportable();
			if (!is) {
				continue;
			}
			final boolean settlementType = (attribute instanceof SettlementTypeAttribute);
			if (settlementType) {
				// Settlement type needs both the session feature and applicability to this order.
				final boolean isSettlementEnabled = getClientSession().getFeatures().isSettlementTypeEnabled();
				if (!isSettlementEnabled) {
					continue;
				}
				if (!SettlementTypeAttribute.INSTANCE.isApplicable(cfg)) {
					continue;
				}
			}
			final boolean isOption = (attribute instanceof OptionAcctAttrib);
			if (isOption) {
				OptionAcctAttrib opt = (OptionAcctAttrib) attribute;
				final int type = opt.getOptionType();
				// Option account attributes with the option type tested here are never exported.
				if (type == 99) {
					continue;
				}
			}
			if (!attribute.isSuppressed() && attribute.appliesTo(cfg) && attribute.hasValue(cfg)) {
				final String attribName = attribute.key();
				final String formatted = attribute.format(cfg);
				// A null format result is skipped. Other values still pass through
				// putColumnValue's empty check.
				if (formatted != null) {
					putColumnValue(usedColumns, attribName, rowColValues, formatted, addedColumns);
				}
			}
		}

		// Algo orders
		boolean hasAlgos = cfg.getAlgos().hasAlgos();
		if (hasAlgos) {
			// Each algo attribute held by the order is added as an "Algo <display name>" column
			// through addAlgoRow.
			for (final AlgoAttribute attribute_ : cfg.getAlgos().values()) {
				addAlgoRow(cfg, usedColumns, rowColValues, addedColumns, attribute_);
			}
		}

		if (cfg.isAlgo()) {
			try {
				// For algo orders, more attributes are fetched from the algo service and waited
				// for with get(). A value under the same display name replaces the one written
				// above. Any failure is logged and the export goes on without them.
				for (final AlgoAttribute extra : Collections.list(getClientSession().getServices()
						.getAlgoService().requestAttributes(cfg).get().elements())) {
					addAlgoRow(cfg, usedColumns, rowColValues, addedColumns, extra);
				}
			} catch (Exception e) {
				LOG.error("Exception while retreiving algo {} ", e);
			}
		}

		// ScaleClass
		Order scaleParent = cfg.getParent();
		// ParentOrderId is set for child orders and OrderId only for orders with children; both
		// end up among the trailing columns.
		if (scaleParent != null) {
			putColumnValue(usedColumns, "ParentOrderId", rowColValues, ""
					+ cfg.getParent().getOrderId(), addedColumns);
		}

		int childId = cfg.getChildCount();
		if (childId > 0) {
			putColumnValue(usedColumns, "OrderId", rowColValues, ""
					+ cfg.getOrderId(), addedColumns);
		}
		boolean isScale = cfg.isScale();

		// Scale orders add cumulative quantity and, when a profit order exists, its offset unless
		// unset, its cumulative quantity and "true" for auto-reset. A false auto-reset writes
		// nothing.
		if (isScale) {
			putColumnValue(usedColumns, "CumQuantity", rowColValues, ""
				+ cfg.getCumQuantity(), addedColumns);

			Order profitOrder = cfg.getProfitOrder();
			boolean isScaleAligWithMkt = false;
			if (profitOrder != null) {
				double profitOffset = profitOrder.getAttributes().getProfitOffset();
				if (profitOffset != Double.MAX_VALUE) {
					putColumnValue(usedColumns, ScaleProfitOffset.INSTANCE.key(),
						rowColValues,
						""
									+ profitOffset, addedColumns);
				}

				putColumnValue(usedColumns, "ProfitCumQuantity", rowColValues,
					"" + profitOrder.getCumQuantity(),
					addedColumns);
				isScaleAligWithMkt = profitOrder.getAttributes().isAutoReset();
			}

			if (isScaleAligWithMkt) {
				putColumnValue(usedColumns, ScaleAutoReset.INSTANCE.key(),
					rowColValues,
						"" + true, addedColumns);
			}
			// ScaleProgress is written only when the layout has the column checked here enabled.
			boolean scalProg = table.getLayout().isColumnEnabled(3277);
			if (scalProg) {
				putColumnValue(usedColumns, "ScaleProgress", rowColValues, new ScaleProgressText(cfg).getText(), addedColumns);
			}
		}

		boolean cfdOrder = cfg.isClearingOrder();
		// A clearing account is exported only for clearing orders whose clearing is not the
		// default.
		if (cfdOrder) {
			cfdOrder = cfg.getAttributes().hasDefaultClearing();
			if (!cfdOrder) {
				putColumnValue(usedColumns, ClearingAccount.INSTANCE.key(), rowColValues, cfg.getAttributes().getClearingAccount(),
						addedColumns);
			}
		}

		// Client commission needs the column enabled, a commission on the order and a set value,
		// checked in that order.
		boolean fcm = ClientCommissionColumn.isEnabled();
		if (fcm) {
			fcm = cfg.hasClientCommission();
			if (fcm) {
				ClientCommission holder = cfg.getClientCommission();
				fcm = ClientCommission.isSet(holder);
				if (fcm) {
					putColumnValue(usedColumns, Tags.CLIENT_COMMISSION.text(), rowColValues,
						holder.getText(), addedColumns);
				}
			}
		}
		final boolean isDerivative = secType.hasMultiplier();
		// formatUnderlyingValue may return null, and then no Multiplier value is written.
		final String multiplier = isDerivative ? formatUnderlyingValue(cfg.getContract()) : null;
		if (StringUtils.isNotEmpty(multiplier)) {
			putColumnValue(usedColumns, "Multiplier", rowColValues, multiplier, addedColumns);
		}
	}

	private static void addAlgoRow(Order cfg, List<String> usedColumns, Map<String, String> rowColValues, Set<String> addedColumns, AlgoAttribute attribute_) {
		// An attribute without a value and without a default is skipped. A hidden attribute is
		// skipped too, so only visible ones reach the file.
		if (attribute_.getValue() == null && !attribute_.hasDefaultValue()) {
			return;
		}
		boolean hide = attribute_.isHidden();
		if (!hide)
			putColumnValue(usedColumns, "Algo " + attribute_.getDisplayName(), rowColValues, attribute_.format(cfg),
					addedColumns);
	}

	/**
	 * Returns the multiplier text except when it matches the underlying's multiplier. With text
	 * "100" and an underlying multiplier of 100 it returns null, while "50" against 100 returns
	 * "50". A null underlying or an underlying multiplier of 1 returns the text unchanged.
	 * Non-numeric text throws NumberFormatException, which writeBasket catches and reports.
	 */
	private static String formatUnderlyingValue(Contract2 contract) {
		String value = contract.getMultiplierText();
		boolean noUnderlyingContract = Contract2.isNull(contract.getUnderlying());
		if (noUnderlyingContract) {
			LOG.error("Error: Null underlying EC in BasketOrderFormatter for conid=" + contract.getConid());
			return value;
		}
		final long finalFallbackMultiplier = 1;
		final long intValue = contract.getUnderlying().getMultiplierValue();
		if (intValue == finalFallbackMultiplier) {
			return value;
		}
		final long multiplier = Math.round(Double.parseDouble(value));
		// a multiplier equal to the underlying's is left out
		if (multiplier == intValue) {
			return null;
		}
		return value;
	}

	/**
	 * Returns true if the order type is valid and the attributes name a strategy type
	 * other than {@code OrderType.UNSUPPORTED_STRATEGY}.
	 *
	 * @param type
	 * @param attribs
	 * @return
	 */
	public static boolean isStrategyCompatible(OrderType type,
																		Attributes attribs) {
		final OrderType valueTypeObj = attribs.getStrategyType();
		// Only validity of the order type is checked, not whether it matches the strategy type; a
		// missing strategy type also returns false.
		if (!OrderType.isValid(type)) {
			return false;
		}
		if (valueTypeObj == null) {
			return false;
		}
		final OrderType valueType = valueTypeObj;

		if (valueType == OrderType.UNSUPPORTED_STRATEGY) {
			return false;
		}

		return true;
	}
	/**
	 * Writes the value of a column to the map of values. The first time a
	 * column gets a value it is also added to the list of used columns.
	 * Empty values are not written.
	 *
	 * @param usedColumns  the currently known used columns list
	 * @param columnName   the name of the column in question
	 * @param valuesMap    the cached hashmap of column values
	 * @param value        the value for the col in question
	 */
	static private void putColumnValue(final List<String> usedColumns,
		final String columnName, final Map<String, String> valuesMap,
		final String value, final Set<String> addedColumns) {

		boolean hasValue = StringUtils.isNotEmpty(value);
		if (!hasValue) {
			return;
		}
		// Each name goes into both addedColumns and usedColumns together, so the list never holds
		// duplicates and its size always equals the set's.
		boolean seen = addedColumns.contains(columnName);
		if (!seen) {
			addedColumns.add(columnName);
			usedColumns.add(columnName);
		}
		// A later put for the same column replaces the earlier value. writeBasket relies on this
		// to replace Account and Quantity.
		valuesMap.put(columnName, value);
	}


	static private ColumnFilter securityTypeOf(final Contract2 contract) {
		if (contract.getSecType() != ColumnFilter.COMBO) {
			return contract.getSecType();
		}
		// Only generic combos are mapped to SPREAD; other combos and all other types keep the
		// contract's own type.
		return contract.isGenericCombo() ? ValueFactory.SPREAD : contract.getSecType();
	}

	static private String contractMonthOf(final Contract2 contract, final ColumnFilter secType) {
		String lastTradingDay = null;
		lastTradingDay = contract.getLastTradingDay();
		// For spreads, the last trading day of the first DIV_PROTECTED_TYPE leg is returned.
		// Without a combo definition or such a leg, the contract's own date is used.
		if (secType == ValueFactory.SPREAD) {
			// the first leg of type DIV_PROTECTED_TYPE gives the date
			ComboDefinition set = contract.getComboDefinition();
			if (set != null) {
				for (int i = 0; i < set.size(); i++) {
					final DerivativeCacheEntry legEC = set.getLeg(i)
							.getDefinition();
					if (legEC.getSecType() == ColumnFilter.DIV_PROTECTED_TYPE) {
						return legEC.getLastTradingDay();
					}
				}
			}
		}

		return lastTradingDay;
	}

	static private String formatOrderPrice(final Order order,
			final boolean overrideOverwrite) {

		// The checks run in order: the cash price under overrideOverwrite, then relative orders,
		// then market-to-limit, then limit prices snapped to ticks. A set cash price wins over all
		// the others.
		boolean usesCashFormat = overrideOverwrite;
		if (usesCashFormat) {
			final double cashPrice = order.getCashPrice();
			final boolean hasValue = cashPrice != Double.MAX_VALUE;
			if (hasValue) {
				return "" + order.getCashPrice();
			}
		}
		final boolean isSizedPCTL = order.isRelative();
		// Relative orders give a basis-points text when the display type asks for it and price
		// text is defined. Otherwise they give the limit price, or "" when it is unset.
		if (isSizedPCTL) {
			DisplayType displayType = DisplayType.from(order.getAttributes().getDisplayTypeCode());
			if (displayType != null && displayType.isBasisPoints() && StringUtils.isDefined(order.getAttributes().getPriceText())) {
				return BasisPoints.INSTANCE.format(order.getMarketRules(), order);
			}
			final double price = order.getLimitPrice();
			final boolean is = price != Double.MAX_VALUE;
			return is ? "" + order.getLimitPrice() : "";
		} else if (order.isMarketToLimit()) {
			// An unset market-to-limit price yields a single space rather than an empty string.
			return order.getAttributes().getMarketToLimitPrice() == Double.MAX_VALUE ?
					" " :
					"" + order.getAttributes().getMarketToLimitPrice();
		}
		final OrderType type = order.getOrderType();
		if (!type.needsLimitPrice(order)) {
			return "";
		}
		final double price = order.getLimitPrice();
		if (price == Double.MAX_VALUE) {
			return "";
		}
		String s1 = "" + order.getPriceText();

		MarketRules marketRules = order.getMarketRules();
		if (marketRules == null) {
			return s1;
		}
		if (!marketRules.hasTicks()) {
			return s1;
		}

		// The price text is converted to ticks and multiplied by the tick size in BigDecimal, so
		// no binary rounding enters the product. For 3 ticks of 0.1, doubles give
		// 0.30000000000000004 while BigDecimal gives 0.3. A failed conversion falls back to the
		// plain price text.
		try {
			return String.valueOf(BigDecimal.valueOf(marketRules.toTicks(s1,
					order.getRoundingSide(), false,
					false)).multiply(BigDecimal.valueOf(marketRules.getTickSize())).doubleValue());
		} catch (Exception e) {
			LOG.error("Error", e);
			return s1;
		}
	}

	/**
	 * The removal goes through the iterator so the list can be changed while it is walked. Removed
	 * names are kept by index and appended in index order. [Action, OrderId, Symbol, CumQuantity]
	 * becomes [Action, Symbol, CumQuantity, OrderId], since CumQuantity is 4 and OrderId is 10.
	 */
	private static void orderColumns(ArrayList<String> usedCols) {
		// moves the columns of columnOrder to the end, in their fixed order
		HashMap<Integer, String> rearranged = new HashMap<Integer, String>();
		for(ListIterator<String> iter = usedCols.listIterator(); iter.hasNext();) {
			String col = iter.next();
			if (columnOrder.containsKey(col)) {
				iter.remove();
				rearranged.put(columnOrder.get(col), col);
			}
		}
		for (int i = 0; i < columnOrder.size(); i++) {
			if(rearranged.containsKey(i)) {
				usedCols.add(rearranged.get(i));
			}
		}
	}

	private static String symbolOf(Contract2 ec2) {
		// A new formatter is created for each call.
		return new SymbolFormatter().format(ec2);
	}

	private static boolean isPercentChangeOrder(final Order order) {
		// Without allocations enabled and groups, no order is treated as percent change. A
		// percent-change toggle then returns true before the lock and default-parameter checks,
		// and otherwise the allocation method must be "PctChange".
		boolean allocationsCapable = getClientSession().isAllocationEnabled();
		if (!(allocationsCapable)) {
			return false;
		}
		boolean hasGroups = AllocationUtils.hasGroups();
		if (!hasGroups) {
			return false;
		}
		boolean hasLiveFxReporting = ClientContext.isPctChangeEnabled();
		if (hasLiveFxReporting) {
			boolean pctOrder = PctToggle.isPctChange(order, false);
			if (pctOrder) {
				return true;
			}
		}
		boolean hibernated = Order.isLocked(order);
		if (hibernated) {
			return false;
		}
		boolean multipleRoutes = AllocationParams.isDefault(order.getAllocationParams());
		if (multipleRoutes) {
			return false;
		}
		final String method = order.getAllocationParams().getMethod();
		final boolean isTraditional = "PctChange".equals(method);

		return isTraditional;
	}

	/**
	 * Used by the outcome that writeBasket returns for a blocked algo strategy.
	 */
	private static void showOrderTag(final Order order, final Component comp) {
		StringUtils.showInfo(comp, Tags.CONTRACT_INFO.text(), order.getContract().getDescription());
	}

	/**
	 * Used by the outcome that writeBasket returns when an order type is rejected.
	 */
	private static void showOrderDescription(final Order order, final Component comp) {
		StringUtils.showInfo(comp, pageInfoText, order.getOrderType().getDescription());
	}

	static Logger getLogger() {
		return LOG;
	}
}
