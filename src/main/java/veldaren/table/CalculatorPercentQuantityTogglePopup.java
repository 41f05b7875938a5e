package veldaren.table;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

import feature.font.FontType;
import jclient.Order;
import jutils.Quantity;
import trader.order.pcttoggle.SharesDollarPercentQuantitySizeDisplay;
import veldaren.JTSCombo;
import veldaren.spinner.JtsDecimalSpinnerModel;

/**
 * Quantity hot list with a small calculator: three fields hold the quantity as shares, as cash
 * and as a percentage of the position, and typing in one works out the other two from the price
 * and position the popup was made with. The toggle button switches which unit the order's
 * quantity is entered in; the reset button clears the calculator.
 */
public class CalculatorPercentQuantityTogglePopup<V> extends ComboListPopup<V> {

	private final Order order;
	private final SharesDollarPercentQuantitySizeDisplay sizeDisplay;
	private final JTSCombo<?> quantityCombo;
	private final FontType fontType;
	/** Price of one share, worked out from the quantity and cash amount given. */
	private final double price;
	/** The position the percentage is of; not a number without one. */
	private final double percentLimit;
	private final JTextField sharesField = new JTextField(8);
	private final JTextField cashField = new JTextField(8);
	private final JTextField percentField = new JTextField(5);
	private final CalculatorItem toggleItem;
	private final CalculatorItem resetItem;
	private ModeQuantityPopup.ToggleMode mode = ModeQuantityPopup.ToggleMode.SHARES;
	private Quantity maximum;
	private Quantity cashValue;
	private Runnable onEdit;

	@SuppressWarnings("unchecked")
	public CalculatorPercentQuantityTogglePopup(EditorComponent<V> valueSink, Order order,
			SharesDollarPercentQuantitySizeDisplay sizeDisplay, JTSCombo quantityCombo, Quantity quantity, double cashQty,
			FontType fontType, double percentLimit) {
		super(valueSink, null, quantityCombo);
		this.order = order;
		this.sizeDisplay = sizeDisplay;
		this.quantityCombo = quantityCombo;
		this.fontType = fontType;
		this.percentLimit = percentLimit;
		double shares = Quantity.isSet(quantity) ? quantity.doubleValue() : 0;
		price = shares > 0 && cashQty > 0 && cashQty != Double.MAX_VALUE ? cashQty / shares : Double.NaN;
		if (!Double.isNaN(price)) {
			cashValue = Quantity.fromDouble(cashQty);
		}

		toggleItem = new CalculatorItem(new ToggleAction(this, ModeQuantityPopup.ToggleMode.DOLLAR.name()), fontType);
		resetItem = new CalculatorItem(new ResetAction(this, "C"), fontType);
		toggleItem.getModel().setValue(quantity);

		JPanel fields = new JPanel(new GridLayout(1, 3, 4, 0));
		fields.setOpaque(false);
		fields.add(sharesField);
		fields.add(cashField);
		fields.add(percentField);
		attachComponent(fields);
		attachComponent(toggleItem);
		attachComponent(resetItem);

		sharesField.addFocusListener(new NameFieldFocusListener(this));
		cashField.addFocusListener(new RouteFieldFocusListener(this));
		percentField.addFocusListener(new DestinationFieldFocusListener(this));
		sharesField.addKeyListener(new TransferFocusKeyListener(this));
		cashField.addKeyListener(new SecondFieldKeyListener(this));
		percentField.addKeyListener(new EnterEscapeKeyListener(this));
		sharesField.addActionListener(new EventForwardAction(this, null));
		cashField.addActionListener(new EventForwardAction(this, null));
		percentField.addActionListener(new EventForwardAction(this, null));
		getList().addKeyListener(new ListKeyListener(this));
		if (quantityCombo != null) {
			quantityCombo.addMouseListener(new PopupMousePressListener(this));
		}
		fill(quantity);
	}

	public Order getOrder() {
		return order;
	}

	public SharesDollarPercentQuantitySizeDisplay getSizeDisplay() {
		return sizeDisplay;
	}

	public FontType getFontType() {
		return fontType;
	}

	/** The unit the order's quantity is entered in (getMode is the popups' static gate). */
	public ModeQuantityPopup.ToggleMode getMode2() {
		return mode;
	}

	static void setMode(CalculatorPercentQuantityTogglePopup<?> popup, ModeQuantityPopup.ToggleMode mode) {
		popup.mode = mode != null ? mode : ModeQuantityPopup.ToggleMode.SHARES;
		popup.getList().repaint();
	}

	/** The largest quantity the calculator accepts. */
	public void setMaximum(Quantity maximum) {
		this.maximum = maximum;
	}

	public Quantity getMaximum() {
		return maximum;
	}

	/** The cash amount shown; set when the order already has one. */
	public void setCashValue(Quantity cashValue) {
		this.cashValue = cashValue;
		if (Quantity.isSet(cashValue)) {
			cashField.setText(Quantity.toPlainString(cashValue));
			fromCash(cashValue.doubleValue());
		}
	}

	public Quantity getCashValue() {
		return cashValue;
	}

	/** Run when the user applies a value from the calculator. */
	public void setOnEdit(Runnable onEdit) {
		this.onEdit = onEdit;
	}

	/** The dialog showing the popup; null before it is first shown. */
	public Component getPopup() {
		return getDialog();
	}

	/** The quantity combo the popup belongs to. */
	public Component getComponent() {
		return quantityCombo;
	}

	static JTextField getNameField(CalculatorPercentQuantityTogglePopup<?> popup) {
		return popup.sharesField;
	}

	static JTextField getRouteField(CalculatorPercentQuantityTogglePopup<?> popup) {
		return popup.cashField;
	}

	static JTextField getDestinationField(CalculatorPercentQuantityTogglePopup<?> popup) {
		return popup.percentField;
	}

	static CalculatorItem firstItemOf(CalculatorPercentQuantityTogglePopup<?> popup) {
		return popup.toggleItem;
	}

	static CalculatorItem secondItemOf(CalculatorPercentQuantityTogglePopup<?> popup) {
		return popup.resetItem;
	}

	/**
	 * The toggle item switches the entry unit between shares and cash (and percent when there is a
	 * position); the reset item, whose value was just cleared, empties the calculator.
	 */
	static void applySelection(CalculatorPercentQuantityTogglePopup<?> popup, CalculatorItem item) {
		if (item == popup.toggleItem) {
			ModeQuantityPopup.ToggleMode next = popup.mode.next();
			if (next == ModeQuantityPopup.ToggleMode.PCT && !popup.hasPosition()) {
				next = next.next();
			}
			setMode(popup, next);
			popup.apply();
		} else {
			popup.fill(item.getModel().getValue());
		}
	}

	/** Enter in a field: the other fields follow the edited one and the value goes to the combo. */
	static void handleAction(CalculatorPercentQuantityTogglePopup<?> popup, ActionEvent e) {
		Object source = e.getSource();
		if (source == popup.cashField) {
			popup.fromCash(parse(popup.cashField.getText()));
		} else if (source == popup.percentField) {
			popup.fromPercent(parse(popup.percentField.getText()));
		} else {
			popup.fill(Quantity.parse(popup.sharesField.getText()));
		}
		popup.apply();
	}

	/** Enter on the list: takes the highlighted quantity into the calculator and applies it. */
	static void handleEnterKey(CalculatorPercentQuantityTogglePopup<?> popup, KeyEvent e) {
		Object selected = popup.getSelectedValue();
		if (selected != null) {
			popup.fill(Quantity.parse(selected.toString()));
			popup.apply();
		}
		e.consume();
	}

	private static double parse(String text) {
		try {
			return Double.parseDouble(text.trim().replace(",", ""));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private boolean hasPosition() {
		return !Double.isNaN(percentLimit) && percentLimit != 0 && percentLimit != Double.MAX_VALUE;
	}

	/** Shows the share quantity and the cash and percent worked out from it. */
	private void fill(Quantity shares) {
		if (!Quantity.isSet(shares)) {
			sharesField.setText("");
			cashField.setText("");
			percentField.setText("");
			return;
		}
		if (maximum != null && Quantity.isSet(maximum) && shares.compareTo(maximum) > 0) {
			shares = maximum;
		}
		sharesField.setText(Quantity.toPlainString(shares));
		cashField.setText(Double.isNaN(price) ? "" : Quantity.toPlainString(shares.toCash(price)));
		percentField.setText(hasPosition() ? String.format("%.2f", shares.doubleValue() * 100.0 / Math.abs(percentLimit)) : "");
	}

	private void fromCash(double cash) {
		if (Double.isNaN(cash) || Double.isNaN(price) || price == 0) {
			return;
		}
		Quantity shares = Quantity.fromDouble(cash).toShares(price);
		fill(shares);
		if (!Quantity.isSet(shares) || maximum == null || !Quantity.isSet(maximum) || shares.compareTo(maximum) <= 0) {
			cashField.setText(Quantity.toPlainString(Quantity.fromDouble(cash)));
		}
	}

	private void fromPercent(double percent) {
		if (Double.isNaN(percent) || !hasPosition()) {
			return;
		}
		fill(Quantity.fromDouble(Math.floor(Math.abs(percentLimit) * percent / 100.0)));
	}

	/** Puts the field of the current unit into the quantity combo. */
	private void apply() {
		String text;
		switch (mode) {
		case DOLLAR:
			text = cashField.getText();
			break;
		case PCT:
			text = percentField.getText();
			break;
		default:
			text = sharesField.getText();
		}
		if (quantityCombo != null) {
			quantityCombo.setText(text);
		}
		markChanged();
		if (onEdit != null) {
			onEdit.run();
		}
	}

	/** A calculator button with the value it applies. */
	static final class CalculatorItem extends SharesOrDollarPopupAltButton {
		private final JtsDecimalSpinnerModel model = new JtsDecimalSpinnerModel();

		CalculatorItem(trader.action.WindowAction action, FontType fontType) {
			super(action, true, false, fontType);
		}

		JtsDecimalSpinnerModel getModel() {
			return model;
		}
	}
}
