/*
 * Offers time-in-force codes, with selectable entries taken from the client's feature settings,
 * and provides static helpers that choose the session icon and status text for an order.
 * isSelectable allows every value for an unrestricted client and otherwise asks the TIF features,
 * using the value as a string code. Both createUI methods cache a single UI, and only while the
 * layout flag is non-zero. getIconResource and getStatusMessage both weigh the order's
 * outside-RTH, pre-open and ignore-auction attributes against what its base info supports.
 * getStatusMessage also writes the base info's RTH-only flag when the outside-RTH attribute has a
 * value.
 */
package veldaren;

import feature.font.FontType;

import feature.selector.SelectorKind;

import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.IgnoreOpeningAuctionForRth;
import norrivio.attribs.OutsideRth;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.plaf.ComboBoxUI;

import jclient.ClientContext;
import jclient.Order;
import jfix.FieldFormatter;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

public class TifComboBox extends FeatureEnabledCombo {
	/**
	 * Cached UI, reused across updateUI calls until the font type changes.
	 */
	private TIFCombo$TIFComboUI ui;
	/**
	 * Stored here and read only through the static getLabel.
	 */
	private String label;

	public void setLabel(String label) {
		this.label = label;
	}

	public TifComboBox() {
		this((FontType) null);
	}

	public TifComboBox(FontType fontType) {
		super(fontType);
		if (fontType != null) {
			updateUI();
		}
	}

	/**
	 * Creates a <code>TifComboBox</code> that contains the elements in the specified array.
	 *
	 * @param items an array of objects to insert into the combo box
	 */
	public TifComboBox(Object[] items) {
		super(items);
	}

	public TifComboBox(ComboBoxModel<?> model) {
		super(model);
	}

	@Override
	public boolean isSelectable(Object value) {
		// For a restricted client the value is cast to String, so a value of another class throws
		// ClassCastException.
		if (ClientContext.getInstance().isUnrestricted()) {
			return true;
		}

		return ClientContext.getInstance().getFeatures().getTifs().isAllowed((String) value);
	}

	@Override
	public SelectorKind getFeatureSelector(Object value) {
		return ClientContext.getInstance().getFeatures().getTifs().getSelector((String) value);
	}

	@Override
	protected ComboBoxUI createUI() {
		// When the layout flag is zero and no UI was cached earlier, this returns null.
		if (ModernDialog.getLayoutFlag() != 0) {
			if (ui == null) {
				ui = new TIFCombo$TIFComboUI();
			}
		}

		return ui;
	}

	@Override
	protected ComboBoxUI createUI(FontType fontType) {
		if (ModernDialog.getLayoutFlag() != 0) {
			// The cached UI is rebuilt when the font type differs by reference, not by equals.
			if ((ui == null) || (ui.getFontType() != fontType)) {
				ui = new TIFCombo$TIFComboUI(fontType);
			}
		}

		return ui;
	}

	/** The code of the selected time in force, or null when nothing is selected. */
	public String selectedCode() {
		Object selected = getSelectedItem();
		return selected == null ? null : selected.toString();
	}

	/**
	 * Builds the formatted field for 'p', then a space, then the count tag in parentheses, using
	 * the current order-settings count.
	 */
	public static String getTitle() {
		StringBuilder sb = new StringBuilder();
		sb.append(FieldFormatter.format('p'));
		sb.append(" (").append(Tags.TITLE_COUNT.format(new String[] {Integer.toString(ClientContext.getInstance().getOrderSettings().getCount())}));
		sb.append(')');
		return sb.toString();
	}

	public static String getCountLabel() {
		return Tags.COUNT_LABEL.format(new String[] {Integer.toString(ClientContext.getInstance().getOrderSettings().getCount())});
	}

	public static Icon getIcon(Order order) {
		ContextKey key = getIconResource(order);
		if (key == null) {
			return null;
		}
		return key.getIcon();
	}

	/**
	 * Checks run in priority order. Extended base info wins first. Pre-open together with
	 * ignore-auction beats either one alone, and each one counts only when the base info supports
	 * it. With the attribute set and none of these true, the result is plain OUTSIDE_RTH. With the
	 * attribute unset, the result is OUTSIDE_RTH only in the default state and null otherwise,
	 * which makes getIcon return null.
	 */
	public static ContextKey getIconResource(Order order) {
		ContextKey key = null;
		boolean outsideRth = OutsideRth.INSTANCE.isSet(order);
		if (outsideRth) {
			if (order.getBaseInfo().isExtended()) {
				return Icons.OUTSIDE_RTH_EXTENDED;
			}

			if (order.getBaseInfo().supportsPreOpen() && order.getBaseInfo().supportsIgnoreAuction()
					&& AllowPreOpenForRth.INSTANCE.isSet(order) && IgnoreOpeningAuctionForRth.INSTANCE.isSet(order)) {
				return Icons.ALLOW_PRE_OPEN_AND_IGNORE_AUCTION;
			}

			if (order.getBaseInfo().supportsPreOpen() && AllowPreOpenForRth.INSTANCE.isSet(order)) {
				return Icons.ALLOW_PRE_OPEN;
			}

			if (order.getBaseInfo().supportsIgnoreAuction() && IgnoreOpeningAuctionForRth.INSTANCE.isSet(order)) {
				return Icons.IGNORE_OPENING_AUCTION;
			}

			return Icons.OUTSIDE_RTH;
		}

		if (OutsideRth.INSTANCE.isDefault(order)) {
			key = Icons.OUTSIDE_RTH;
		}
		return key;
	}

	/** The icon resource of the order's session choice; the same as getIconResource. */
	public static ContextKey iconFor(Order order) {
		return getIconResource(order);
	}

	/** The hours tooltip of the order: its session status message with the liquid and the trading hours (see getStatusMessage). */
	public static String hoursTooltip(Order order, String liquidHours, String tradingHours) {
		return getStatusMessage(order, liquidHours, tradingHours);
	}

	/**
	 * Precedence runs as follows: an explicit outside-RTH value, then the order's own outside-RTH
	 * flag, then pre-open and ignore-auction, then the supported case, then the available case,
	 * then the default state, and last the extended flag alone. labelText and valueText fill
	 * different tags, and the combined tags take both.
	 */
	public static String getStatusMessage(Order order, String labelText, String valueText) {
		String key = null;
		Boolean isRthOnly = OutsideRth.read(order);
		// A true attribute value sets the base info's RTH-only flag to false and reports regular
		// status. A false value sets the flag to true and reports extended status.
		if (isRthOnly != null && isRthOnly.booleanValue()) {
			order.getBaseInfo().setRthOnly(false);
			return Tags.STATUS_REGULAR.format(new String[]{valueText});
		}
		if (isRthOnly != null) {
			order.getBaseInfo().setRthOnly(true);
			return Tags.STATUS_EXTENDED.format(new String[]{valueText});
		}

		if (order.isOutsideRth()) {
			return Tags.STATUS_REGULAR.format(new String[]{valueText});
		}

		if (AllowPreOpenForRth.INSTANCE.isSet(order) && order.getBaseInfo().supportsPreOpen()
				&& IgnoreOpeningAuctionForRth.INSTANCE.isSet(order) && order.getBaseInfo().supportsIgnoreAuction()) {
			return Tags.STATUS_PRE_OPEN_IGNORE_AUCTION.format(new String[]{labelText, valueText});
		}

		if (AllowPreOpenForRth.INSTANCE.isSet(order)) {
			boolean allowPreOpen = order.getBaseInfo().supportsPreOpen();
			if (allowPreOpen) {
				return Tags.STATUS_PRE_OPEN.format(new String[]{labelText, valueText});
			}
		}

		if (IgnoreOpeningAuctionForRth.INSTANCE.isSet(order)) {
			boolean ignoreAuction = order.getBaseInfo().supportsIgnoreAuction();
			if (ignoreAuction) {
				return Tags.STATUS_IGNORE_AUCTION.format(new String[]{labelText, valueText});
			}
		}

		// Supported but not routed returns key, which is still null at this point, so callers must
		// handle a null message.
		if (OutsideRth.INSTANCE.isSupported(order)) {
			boolean routed = order.getDetails().isRouted();
			if (!routed) {
				return key;
			}
			if (order.getBaseInfo().isExtended()) {
				return Tags.STATUS_SUPPORTED_EXTENDED.format(new String[]{labelText});
			}
			return Tags.STATUS_SUPPORTED.format(new String[]{valueText});
		}

		if (OutsideRth.INSTANCE.isAvailable(order)) {
			boolean extended = order.getBaseInfo().isExtended();
			if (!extended) {
				return Tags.STATUS_REGULAR.format(new String[]{valueText});
			}
			if (order.getDetails().isRouted()) {
				return Tags.STATUS_EXTENDED_ROUTED.format(new String[]{labelText});
			}
			return Tags.STATUS_EXTENDED.format(new String[]{labelText});
		}

		if (OutsideRth.INSTANCE.isDefault(order)) {
			return Tags.STATUS_REGULAR.format(new String[]{valueText});
		}

		// Fallback when no attribute state applies: extended base info selects the extended tag
		// with labelText, and any other case selects the regular tag with valueText.
		if (!order.getBaseInfo().isExtended()) {
			key = Tags.STATUS_REGULAR.format(new String[]{valueText});
		} else {
			key = Tags.STATUS_EXTENDED.format(new String[]{labelText});
		}
		return key;
	}

	static String getLabel(TifComboBox combo) {
		return combo.label;
	}
}
