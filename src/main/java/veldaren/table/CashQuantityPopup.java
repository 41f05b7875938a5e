package veldaren.table;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.font.FontType;
import feature.market.ISizeDisplay;
import jclient.Contract2;
import jclient.Order;
import jutils.Quantity;
import veldaren.JTSCombo;

/**
 * Hot list popup of a cash quantity: the amounts to choose from, and two buttons choosing the
 * currency the amount is in. For a currency pair the primary button is the order's currency and
 * the secondary one the pair's other currency, which inverts the amount.
 */
public class CashQuantityPopup<V> extends ComboListPopup<V> {

	private final Order order;
	private final ISizeDisplay sizeDisplay;
	private final Quantity minimum;
	private final FontType fontType;
	private final AtomicBoolean invertedCurrency = new AtomicBoolean(false);
	private final ColoredPopupButton primaryItem;
	private final ColoredPopupButton secondaryItem;

	@SuppressWarnings("unchecked")
	public CashQuantityPopup(EditorComponent<V> valueSink, Order order, ISizeDisplay sizeDisplay, JTSCombo combo,
			Quantity minimum, FontType fontType) {
		super(valueSink, null, combo);
		this.order = order;
		this.sizeDisplay = sizeDisplay;
		this.minimum = minimum;
		this.fontType = fontType;
		Contract2 contract = order != null ? order.getContract() : null;
		String currency = contract != null ? contract.getCurrency() : "";
		String other = contract != null && contract.isForex() ? contract.getSymbol() : currency;
		primaryItem = new SharesOrDollarPopupAltButton(new SelectPrimaryAction(this, currency), true, false, fontType);
		secondaryItem = new SharesOrDollarPopupAltButton(new SelectSecondaryAction(this, other), true, false, fontType);
		secondaryItem.setVisible(contract != null && contract.isForex());
		attachComponent(primaryItem);
		attachComponent(secondaryItem);
		selectItem(primaryItem);
	}

	public Order getOrder() {
		return order;
	}

	public ISizeDisplay getSizeDisplay() {
		return sizeDisplay;
	}

	/** The smallest amount offered. */
	public Quantity getMinimum() {
		return minimum;
	}

	public FontType getFontType() {
		return fontType;
	}

	public ColoredPopupButton getPrimaryItem() {
		return primaryItem;
	}

	public ColoredPopupButton getSecondaryItem() {
		return secondaryItem;
	}

	/** True while the amount is in the pair's other currency. */
	public AtomicBoolean invertedCurrency() {
		return invertedCurrency;
	}

	/** Lights the chosen currency button and takes its currency for the amount. */
	public void selectItem(ColoredPopupButton item) {
		if (item == null || !item.isVisible()) {
			return;
		}
		boolean inverted = item == secondaryItem;
		primaryItem.setLit(!inverted);
		secondaryItem.setLit(inverted);
		if (invertedCurrency.getAndSet(inverted) != inverted) {
			markChanged();
			getList().repaint();
		}
	}

	/** Left and right arrows switch the currency; other keys go to the list. */
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			selectItem(primaryItem);
			e.consume();
			break;
		case KeyEvent.VK_RIGHT:
			selectItem(secondaryItem);
			e.consume();
			break;
		default:
			processEvent(e);
		}
	}
}
