/*
 * Renders a contract description column for order rows: a shared multi-text renderer draws each
 * cell, updateIcon sets a restricted or special icon on the label, and getToolTipText chooses
 * among restriction text, renderer text, leg descriptions and the superclass tooltip. Static
 * helpers build plain and HTML descriptions of contracts, combos and their legs, plus text listing
 * the accounts a contract is restricted for. Most branches depend on Column's normal or debug
 * mode. Sorting always uses one DescriptionSortKey.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.Contract;
import jclient.Contract2;
import jclient.ChildOrder;
import jclient.LabelledRow;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import ji18n.Language;

import jfix.ExchangeInfo;

import jcolumn.sort.ExchangeComparator;
import jcolumn.sort.SortContext;

import jalrorio.ComboDefinition;
import jalrorio.ComboNames;

import jsecdef.LegList;
import jsecdef.PredefinedCombo.PredefinedComboSubtype;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.TooltipHelper;

import veldaren.EventFilter;

import jutils.ClickEvent;
import jutils.EventBus;
import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

import torlerel.TickerModel;

import feature.description.DescriptionHtmlBuilder;
import feature.description.DescriptionOptions;
import feature.evrule.EvRule;
import feature.spread.chain.SpreadChainRenderer;
import jtable.basic.IColumn;

/**
 * Column Description.
 */
public class DescriptionColumn extends SharedTickerColumn {

	/**
	 * One static renderer serves every cell of every instance; getToolTipText asks this same
	 * object for the text under the mouse, and renderValue casts the cell component back to it.
	 */
	private static final MultiTextRenderer multiTextRenderer = new MultiTextRenderer();

	/**
	 * Used as the length limit for StringUtils.join and as the threshold in isLongText, where
	 * names plus separators are counted.
	 */
	private static final int MAX_TEXT_LENGTH = 100;
	private static final String SEPARATOR = ", ";
	/**
	 * Fixed div width shared by both HTML builders so popups wrap at the same width.
	 */
	private static final String WIDTH = "500px";

	private TickerModel getTickerModel() {
		return getContext().getTickers().getModel();
	}
	
	public DescriptionColumn() {
		this(2, 1030);
	}
	
	@Override
	public CellColoringRule getCellColoringRule(Object element) {
		// The element must be a ChildOrder; anything else throws ClassCastException.
		return ((ChildOrder)element).getColoringRule();
	}	
	
	/**
	 * Lets subclasses pick their own id and priority while keeping the width, header and
	 * identifier set here.
	 */
	protected DescriptionColumn(int id, int defaultPriority) {
		super(id, defaultPriority);
		setWidth(140);
		setHeaderText(Tags.HEADER.text());
		setIdentifier(Language.get("Column_Tip_4"));
	}

	@Override
	public Object extractValue(OrderRow row) {
		return row.getValue(layout);
	}

	@Override
	public void onCellAttached(LabelledRow row, Component cmp) {
			row.attachComponent(cmp);
	}	

	/**
	 * The brief flag is passed on as the ticks flag, and account text is never requested.
	 */
	public static String getDescription(OrderRow row, boolean brief) {
		return buildDescription(row, brief, false);
	}
	
	/** The description of the row's contract, as for an exchange currency of that contract. */
	public static String buildDescription(OrderRow row, boolean ticks, boolean accounts) {
		// The wrapper reads the contract from the row on each call rather than capturing it now.
		return buildDescription(new ExchangeCurrency() {
			@Override
			public Contract2 getContract() {
				return row.getContract();
			}
		}, ticks, accounts);
	}

	/**
	 * In normal mode an unset exchange currency yields the NOT_SET text. A missing contract
	 * yields null.
	 */
	public static String buildDescription(ExchangeCurrency exCurr, boolean ticks, boolean accounts) {
		// The unset check comes first, so in normal mode an unset exchange currency returns
		// NOT_SET without looking at the contract; outside normal mode it falls through to the
		// contract lookup.
		boolean normal = Column.isNormalMode();
		if (normal && exCurr.isUnset()) {
			return Tags.NOT_SET.text();
		}
		Contract2 ctr = exCurr.getContract();
		if (ctr == null) {
			return null;
		}
		return ctr.describe2(ticks, accounts);
	}

	@Override
	public TableCellRenderer getRendererFor(CellContext context) {
		return multiTextRenderer;
	}
	
	@Override
	public void renderValue(CellContext context, Object value, Component cmp, boolean selected, boolean focused) {
		// The component must be both a JLabel for updateIcon and a MultiTextRenderer for
		// IconRenderer, which holds for the renderer returned by getRendererFor.
		super.renderValue(context, value, cmp, selected, focused);

		SpreadChainRenderer.apply(layout, ((OrderRow) value).getContract(), cmp);
		updateIcon(value, cmp);
		IconRenderer.renderIcons(layout, (OrderRow) value, (MultiTextRenderer) cmp, false, false);

	}

	/**
	 * Outside debug mode the checks run in order: a restricted contract gets the RESTRICTED icon,
	 * then dimmed rows and rows without a contract get none; only then, as in debug mode, a
	 * special contract gets the SPECIAL icon, else no icon.
	 */
	private static void updateIcon(Object value, Component cmp) {
		JLabel label = (JLabel) cmp;
		boolean debug = Column.isDebugMode();
		OrderRow row = (OrderRow) value;
		if (!debug) {
			if (row.getContract() != null) {
				boolean restricted = getContext().getRestrictions().isRestricted(row.getContract());
				if (restricted) {
					label.setIcon(Icons.RESTRICTED.icon());
					return;
				}
			}
			if (row.isDimmed()) {
				label.setIcon(null);
				return;
			}
			if (row.getContract() == null) {
				label.setIcon(null);
				return;
			}
		}
		Contract2 ctr = row.getContract();
		if (ctr != null && ctr.isSpecial()) {
			label.setIcon(Icons.SPECIAL.icon());
			return;
		}
		label.setIcon(null);
	}
	
	@Override
	public String getToolTipText(CellContext context, Object value, MouseEvent event) {
		boolean debug = Column.isDebugMode();
		// A ClickEvent is posted on every tooltip request, before any branch is chosen.
		EventBus.INSTANCE.post(new ClickEvent(event, false));
		OrderRow row = (OrderRow) value;
		Contract2 ctr = row.getContract();
		if (debug) {
			if (IconRenderer.hasIcon(row)) {
				return Tags.RESTRICTED_TEXT.text();
			}
			return multiTextRenderer.getTooltip(event);
		}
		// A row with an icon has it reset first; if the extracted cell value is a String that text
		// becomes the tooltip, otherwise the checks below continue.
		if (IconRenderer.hasIcon(row)) {
			IconRenderer.resetIcon(row);
			Object extracted = extractValue(row);
			if (extracted instanceof String)
				return extracted.toString();
		}
		if (!Contract2.isRestrictedContract(ctr) && ctr.isMarketBlocked()) {
			return Tags.RESTRICTED_TEXT.text();
		}
		String renderedText = multiTextRenderer.getTooltip(event);
		if (renderedText != null) {
			return renderedText;
		}
		// Combos whose definition has legs get the leg description with ticks, ahead of the
		// superclass tooltip.
		if (!Contract2.isRestrictedContract(ctr)) {
			ComboDefinition def = ctr.getComboDefinition();
			if (def != null && def.hasLegs()) {
				return buildLegDescription(row, true);
			}
		}
		String liveDesc = super.getToolTipText(context, row, event);
		if (!Contract2.isRestrictedContract(ctr) && ctr.isMarketBlocked()) {
			return TickerModel.decorate(ctr, liveDesc);
		}
		// From here a tooltip is only given while the mouse is over the restricted icon.
		if (!TooltipHelper.isOverIcon(event, Icons.RESTRICTED)) {
			return null;
		}
		if (Contract2.isRestrictedContract(ctr)) {
			return super.getToolTipText(context, row, event);
		}
		if (getContext().getRestrictions().isRestricted(ctr)) {
			return getRestrictedAccountsTip(ctr);
		}
		return super.getToolTipText(context, row, event);
	}

	public static String getRestrictedAccountsTip(Contract2 ctr) {
		// Account names are joined with ", " and capped at MAX_TEXT_LENGTH before being placed in
		// the localized template.
		return Language.format("Restricted_Accounts_Tip", new String[] { StringUtils.join(getAccountList(ctr), MAX_TEXT_LENGTH, SEPARATOR) });
	}
	
	public static String getAccountsText(Contract2 ctr) {
		boolean debug = Column.isDebugMode();
		List<String> aList = getAccountList(ctr);
		// Outside debug mode an empty or missing list yields null, and the looked-up list is
		// sorted in place; in debug mode it is joined unsorted.
		if (!debug) {
			if (aList == null || aList.isEmpty()) {
				return null;
			}
			Collections.sort(aList);
		}
		String text = StringUtils.join(aList, MAX_TEXT_LENGTH, SEPARATOR);
		// A space and the paired MORE text are appended only when isLongText returns false.
		String name = !isLongText(ctr) ? new StringBuilder(text).append(" ").append(StringUtils.joinPair(Tags.MORE_TEXT.text(), Tags.MORE_TEXT.text())).toString()
			: text;
		return name;
		}

	/**
	 * In normal mode it sums the name lengths plus one separator between each pair and tests
	 * against MAX_TEXT_LENGTH: three 30-character names give 90 + 2 × 2 = 94, so true; an empty
	 * list gives (0 − 1) × 2 = −2, also true. Outside normal mode it returns after the first name
	 * whether that name's length is odd.
	 */
	public static boolean isLongText(Contract2 ctr) {
		boolean normal = Column.isNormalMode();
		int len = 0;
		List<String> aList = getAccountList(ctr);

		Iterator<String> iterator = aList.iterator();
		while (iterator.hasNext()) {
			len += iterator.next().length();
			if (!normal)
				return (len & 1) != 0;
		}
		len += (aList.size() - 1) * SEPARATOR.length();
		return normal ? len <= MAX_TEXT_LENGTH : (len & 1) != 0;
	}

	private static List<String> getAccountList(Contract2 ctr) {
		// Maps the contract's restricted account ids to names through the account lookup.
		return getContext().getAccountLookup().lookup(getContext().getRestrictions().getRestrictedAccounts(ctr));
	}

	@Override
	public void onCellClicked(CellContext context, Object value, MouseEvent evt) {
		EventFilter.filter(evt);
	}
	
	public static String buildAccountDescription(Contract2 contract, boolean ticks) {
		// Account descriptions always show legs as buy-only under the default order type.
		return buildDescriptionText(contract, LegSideDisplay.BUY_ONLY, Order.DEFAULT_TYPE, ticks);
	}

	/** The combo description of the row; rows without an order line have none. */
	public static String getComboDescription(TableRow row) {
		return row instanceof OrderRow ? buildHtmlDescription((OrderRow) row) : null;
	}

	/** The legs description of the row; rows without an order line have none. */
	public static String getLegsDescription(TableRow row, boolean ticks) {
		return row instanceof OrderRow ? buildLegDescription((OrderRow) row, ticks) : null;
	}

	/** The contract's description with exchange and currency, as HTML for a popup. */
	public static String getDescriptionHtml(Contract contract) {
		return contract == null ? "" : StringUtils.toHtml(contract.getDescription(true), true);
	}

	/** Placeholder and delisted contracts show their description but take no notes. */
	public static boolean isReadOnly(Contract contract) {
		return contract == null || Contract2.isPlaceholder(contract) || contract.isDelisted();
	}

	/**
	 * Outside debug mode a multi-leg row shows its underlying unless the underlying is a
	 * restricted contract, in which case the row's own contract is used; the identity comparison
	 * only decides between two references that end up alike. Debug mode and single-leg rows always
	 * use the underlying.
	 */
	public static String buildLegDescription(OrderRow row, boolean ticks) {
		Contract2 contract;
		if (!Column.isDebugMode() && row.getContract().isMultiLeg()) {
			contract = row.getUnderlying();
			if (Contract2.isRestrictedContract(contract)) {
				contract = row.getContract();
			} else if (row.getContract() != row.getUnderlying()) {
				contract = row.getUnderlying();
			} else {
				contract = row.getContract();
			}
		} else {
			contract = row.getUnderlying();
		}
		return buildDescriptionText(contract, LegSideDisplay.detectSide(row), row.getOrder(), ticks);
	}
	
	/**
	 * Builds a bold title, then in normal mode a tip for the AVG_LEG_CLOSE_DIFF or AVG_LEG_PRICE
	 * rule (names matched ignoring case) filled with the short name and leg count, then a Bundle
	 * or Strategy heading and a numbered list; for two legs the list gets two items, each a leg
	 * name with the contract symbol.
	 */
	public static String buildHtmlDescription(OrderRow order) {
		Contract2 contract = order.getContract();
		boolean normal = Column.isNormalMode();
		LegList legs = contract.getSecurityDef().getLegList();
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<div width=\"").append(WIDTH).append("\">");
		sb.append("<b>");
		sb.append(Tags.COMBO_TITLE.format(new String[] { contract.getSymbol() }));
		sb.append("</b>");
		sb.append("<br/>");
		EvRule evRule = contract.getEvRule();
		if (normal) {
			if (evRule != null) {
				String symbol = contract.getShortName();
				if ("AVG_LEG_CLOSE_DIFF".equalsIgnoreCase(evRule.getName())) {
					sb.append(Language.format("Pdc_Avg_Leg_Close_Diff_Tip", new String[] { symbol, symbol, "" + legs.getItems().size() }));
				} else if ("AVG_LEG_PRICE".equalsIgnoreCase(evRule.getName())) {
					sb.append(Language.format("Pdc_Avg_Leg_Price_Tip", new String[] { symbol, "" + legs.getItems().size() }));
				}
			}
			sb.append("<br/>");
			sb.append("<b>");
		}
		sb.append((PredefinedComboSubtype.Bundle.equals(contract.getSubtype().getCode()) ? Tags.BUNDLE_HEADING : Tags.STRATEGY_HEADING).format(new String[] { "1" }));
		sb.append("</b>");
		sb.append("<br/>");
		sb.append("<ol>");
		int num = contract.getSecurityDef().getLegs().count();
		for (int i = 0; i < num; i++) {
			sb.append("<li>").append(Tags.LEG_ITEM.format(new String[] { legs.nameAt(i), contract.getSymbol() })).append("</li>");
			// Outside normal mode the builder returns right after the first leg item, before the
			// closing tags are appended.
			if (!normal)
				return sb.toString();
		}
		sb.append("</ol>");
		sb.append("</div></html>");
		return sb.toString();
	}	

	/**
	 * The contract must implement ExchangeInfo when ticks is set, and its combo definition must
	 * exist for the display-name branch. Named combos in normal mode show short name plus
	 * formatted combo names; the side-specific leg text from side.buildText, built with default
	 * options, follows the closing div.
	 */
	private static String buildDescriptionText(Contract2 contract, LegSideDisplay side, Order type, boolean ticks) {
		ComboDefinition def = contract.getComboDefinition();
		boolean normal = Column.isNormalMode();
		DescriptionOptions opts = new DescriptionOptions();
		String result = "<html>";
		StringBuffer sb = new StringBuffer();
		sb.append(result);
		sb.append("<div width=\"").append(WIDTH).append("\">");
		sb.append("<b>");
		if (normal && ComboNames.isNamed(contract)) {
		sb.append(contract.getShortName() + " " + ComboNames.format(def));
		} else {
			sb.append(def.getDisplayName());
		}
		sb.append("</b>");
		sb.append("</div>");
		if (ticks) {
			String symbol = Contract2.describeInfo((ExchangeInfo) contract);
			if (!StringUtils.isBlank(symbol))
				sb.append("<p>").append(symbol);
		}
		String definition = side.buildText(contract, def, opts, DescriptionHtmlBuilder.getDefault());
		sb.append(definition);
		sb.append("</html>");
		return sb.toString();
	}

	@Override
	public int getDefaultIndex() {
		return 3020;
	}

	/**
	 * The same key serves every sort context.
	 */
	private static final ExchangeComparator sortComparator = new DescriptionSortKey();

	@Override
	public Comparator<OrderRow> comparatorFor(SortContext context) {
		return sortComparator;
	}
}
