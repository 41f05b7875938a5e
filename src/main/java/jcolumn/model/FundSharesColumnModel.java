/*
 * Backs a table column for an order's monetary SHARES attribute. The cell can be edited only where
 * that attribute applies to the order. getValue and getDisplayValue read the attribute from the
 * order's attributes or its display attributes. setupEditor creates the combo, cell editor and hot
 * list once and refreshes the document on every call. Choices and hot-list entries are filled only
 * for orders on an open side whose contract is not restricted and that have market rules. setValue
 * parses typed text, refuses amounts that are not a whole multiple of the minimum step, and writes
 * a changed value into the order.
 */
package jcolumn.model;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.attribs.MonetaryValueShares;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.table.TableCellEditor;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.OrderColumn;

import jcolumn.wand.QuantityWand;

import ixnorel.Extensions;

import jfix.FixCharUtil;

import talnozo.Fraction;
import talnozo.MarketRules;
import talnozo.RoundingRule;

import jtable.basic.CellContext;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;
import veldaren.table.EditorComponent;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import feature.market.ISizeDisplay;

import trader.common.tag.Tags;
import trader.common.document.DocumentFactory;

public class FundSharesColumnModel extends AbstractColumnEditor implements dividendsSplitsKey{

	private TableCellEditor cellEditor10;

	private EditorComponent<ComboChoice> hotList;

	private JTSCombo combo;

	/**
	 * A one-element collection holding the SHARES id, returned by getShareIds whenever the row has
	 * that attribute.
	 */
	private static final Collection<Integer> shareIds = StringUtils.toCollection(MonetaryValueShares.SHARES.getId());

	public FundSharesColumnModel(OrderColumn column) {
		super(column);
	}

	@Override
	public void applyFilter(OrderRow rowPair, boolean add, Component combo) {
		Order order = rowPair.getOrder();
		if (order == null) {
			return;
		}

		// The provider is attached to the component only when SHARES applies to the order, using
		// the same test as isEditable.
		if (!MonetaryValueShares.SHARES.isApplicable(order, order.getAttributes(), order.isLocked())) {
			return;
		}

		getProvider().attach(combo);
	}

	@Override
	public boolean isEditable(CellContext b, OrderRow row) {
		Order order = row.getOrder();
		// A row without an order is never editable; otherwise editability is exactly the SHARES
		// applicability test.
		return order == null ? false : MonetaryValueShares.SHARES
				.isApplicable(order, order.getAttributes(), order.isLocked()) ? true : false;
	}

	@Override
	public void setupEditor(CellContext b, OrderRow row, Component old, boolean create) {
		Order order = row.getOrder();

		if (combo == null) {
			combo = new FundSharesCombo(this);
		}

		// The document and the hot list are reset before the early returns below, so rows that
		// skip the choice setup still get fresh editor state.
		combo.setDocument(DocumentFactory.newDocument());
		if (cellEditor10 == null) {
			cellEditor10 = new JTSCellEditor(combo);
		}

		if (hotList == null) {
			hotList = new AwayConnectionListener(this, combo);
		}

		combo.initHotList(hotList);

		if (order == null) {
			return;
		}

		if (!FixCharUtil.isOpenSide(order.getSide())) {
			return;
		}

		if (Contract2.isRestricted(order.getContract())) {
			return;
		}

		MarketRules order2 = order.getMarketRules();
		if (order2 != null) {
			// The combo's current quantity comes from the attributes' value at quantity precision.
			Quantity quantity = Quantity.of(order.getAttributes().getValue(), JtsDecimal.Precision.QUANTITY);

			int code = order.getShareSpec().getCode();
			// A code that is not a share flag falls back to 1 before the RoundingRule is built
			// from it.
			if (!StringUtils.isShareFlag(code)) {
				code = 1;
			}
			ISizeDisplay display = order.getContract().getContext().getSizeDisplay();
			combo.wandValuesProvider(new QuantityWand(quantity, combo, display, order));
			// Each size the market rules offer for this quantity is formatted with the same rules,
			// giving the combo's list of strings.
			List<String> choices2 = order2.sizesFor(quantity, new RoundingRule(code), context().getPrecision(), false)
					.stream().map(fx -> formatShares(order2, fx)).collect(Collectors.toList());

			// The selection is the formatted quantity when one is present, otherwise
			// StringUtils.EMPTY_VALUE.
			combo.setChoices(choices2, Quantity.hasValue(quantity) ? order2.formatQuantity(quantity) : StringUtils.EMPTY_VALUE);
			combo.enableHotListPopup(true);
			// The hot list is built into a new empty list, and ComboChoice.of over that same list
			// gives its initial choice.
			List<ComboChoice> hotChoices = combo.prepareHotList(new ArrayList<ComboChoice>(), order2,
					order.getContract());
			combo.setHotList(hotChoices, ComboChoice.of(hotChoices));
		}
	}

	@Override
	public Object getValue(OrderRow row) {
		return readAttribute(row, findAttribute(row, false));
	}

	@Override
	public Object getDisplayValue(OrderRow row) {
		return readAttribute(row, findAttribute(row, true));
	}

	private Object readAttribute(OrderRow row, Attribute attribute) {
		if (attribute == null) {
			return null;
		}

		return attribute.getValue(row.getOrder().getMarketRules(), row.getOrder());
	}

	private Attribute findAttribute(OrderRow row, boolean view) {

		Order order = row.getOrder();
		// side 49 ('1') carries no shares attribute
		if (order == null || order.getSide() == 49) {
			return null;
		}

		// The view flag chooses the display attributes for what is shown and the plain attributes
		// for the stored value.
		Attributes attributes = view ? order.getDisplayAttributes() : order.getAttributes();

		return attributes.get(MonetaryValueShares.SHARES.getClass());
	}

	@Override
	public Collection<Integer> getShareIds(OrderRow row) {
		Attribute attribute = findAttribute(row, false);
		return attribute != null ? shareIds : null;
	}

	@Override
	public double getMaxValue(OrderRow row) {
		Order order = row.getOrder();
		// With no order, Double.MAX_VALUE is returned, so there is no upper bound.
		return order == null ? Double.MAX_VALUE : row.getOrder().getAttributes().getUpperBound();
	}

	@Override
	public void setValue(CellContext b, OrderRow row, Object value) {
		String value1 = formatValue(value);
		Order order = row.getOrder();
		// The order and its market rules must be present; the minimum step is read before any
		// parsing.
		MarketRules rules = order.getMarketRules();
		Fraction fractFx1 = rules.getStepRules().getMinStep();

		if (!StringUtils.isBlank(value1)) {

			final double value2;
			try {
				// When the rules cannot parse the text, the invalid-value message is written into
				// the SHARES attribute and nothing else changes.
				value2 = rules.parseValue(value1, order, true);
			} catch (NumberFormatException fx) {
				applyAttribute(row, MonetaryValueShares.SHARES, Tags.INVALID_VALUE.format(value1));
				return;
			}

			// Example: with a minimum step of 5, the entry 12 leaves 12 mod 5 = 2, so a warning is
			// shown; the entry 15 leaves 0 and passes.
			Quantity parsedValue = Quantity.parse(value1);
			if (Quantity.hasValue(parsedValue)) {
				// An amount off the minimum step is refused with a warning; nothing is written.
				if (parsedValue.mod(fractFx1.toQuantity()).isNonZero()) {
					String message = StringUtils.format(Tags.LIMIT_FORMAT.getText(), value1, fractFx1.asText());
					StringUtils.showWarning(combo, message);
					return;
				}
			}

			// If the parsed amount equals the value already stored, the method returns without
			// writing anything.
			double value5 = order.getAttributes().getValue();
			if (value5 == value2) {
				return;
			}

			order.setAttributeValue(MonetaryValueShares.class, value2);
			order.getAttributes().setValue(Double.MAX_VALUE);

		} else if (row.isBlankAllowed()) {
			// A blank entry resets SHARES where blanks are allowed; otherwise the attribute gets
			// the default value from Extensions.
			MonetaryValueShares.SHARES.reset(order);
		} else {
			applyAttribute(row, MonetaryValueShares.SHARES, Extensions.DEFAULT_VALUE.get());
		}
	}

	@Override
	public TableCellEditor getCellEditor(CellContext b, OrderRow row) {
		if (cellEditor10 == null) {
			setupEditor(b, row, null, true);
		}
		return cellEditor10;
	}

	private static String formatShares(MarketRules rules, Quantity quantity) {
		return rules.formatQuantity(quantity);
	}

}
