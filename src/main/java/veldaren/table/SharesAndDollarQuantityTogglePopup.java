/*
 * Toggle popup that keeps a quantity both as shares and as a cash amount and lets the user switch
 * between the two. The constructor derives both quantities from the one it is given, and whether
 * an initial cash quantity exists also decides default mode; getTimer then hands the base class
 * the quantity for the chosen mode. The shares and dollars buttons run actions that call
 * selectItem on this popup, and setCashQty validates the cash quantity before passing it on
 * through applyCashQty.
 */
package veldaren.table;

import feature.font.FontType;
import feature.market.DollarQuantitySizeDisplay;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import jclient.Order;

import veldaren.JTSCombo;
import veldaren.plaf.ColorTransforms;

import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * Popup that toggles a quantity between shares and a cash amount.
 *
 * @param <V> data type of popup list model
 */
public class SharesAndDollarQuantityTogglePopup<V> extends BaseTogglePopup<V> {

    private static final Logger LOG = LogManager.getLogger(SharesAndDollarQuantityTogglePopup.class);

    /**
     * Starts false and becomes true in the constructor when an initial cash quantity exists; the
     * toggle label text depends on it.
     */
    private final AtomicReference<Boolean> defaultMode =  new AtomicReference<Boolean>(false);
    /**
     * Shares quantity and cash quantity, both rebuilt with their own steps in the constructor.
     */
    private Quantity sharesTimer, cashTimer;

    private final boolean cashFirst;

    @Override
    public boolean isDefaultMode() {
        return defaultMode.get();
    }

    @Override
    public boolean isCashFirst() {
        return cashFirst;
    }

    public SharesOrDollarPopupAltButton getSharesItem() {
        return (SharesOrDollarPopupAltButton)  getFirstItem();
    }

    public SharesOrDollarPopupAltButton getDollarsItem() {
        return (SharesOrDollarPopupAltButton)  getSecondItem();
    }

    @Override
    protected Quantity getTimer(boolean modeShares) {
        return modeShares ? sharesTimer : cashTimer;
    }

    @Override
    protected ColoredPopupButton createFirstItem(FontType font) {
        return createSharesItem(font);
    }

    @Override
    protected ColoredPopupButton createSecondItem(FontType font) {
        return createDollarsItem(font);
    }

    @Override
    protected Border createPopupBorder() {
        return BorderFactory.createEmptyBorder( 6, 6, 6, 6);
    }

    @Override
    protected Color getBackgroundColor() {
        return  ColorTransforms.getColor("MosaicUIColors.sharesOrDollarPopup.background");
    }

    @Override
    protected boolean showsTitle() {
        return true;
    }

    @Override
    protected boolean showsToggle() {
        return true;
    }

    @Override
    protected boolean allowsSelection() {
        return false;
    }

    @Override
    public void setDefaultMode(boolean value) {
        defaultMode.set(value);
    }

    public SharesAndDollarQuantityTogglePopup(EditorComponent<V> valueSink, Order order, DollarQuantitySizeDisplay host, JTSCombo quantityCombo,
                                              Quantity sharesOrQty, double cashQty, boolean eventSource, boolean twoDecimalPoints, FontType font) {
        super(valueSink, order, host, quantityCombo, eventSource, font);
        // Registers this popup with the host before the quantities are built.
        host.setDollarMode(this);
        // Double.MAX_VALUE means there is no initial cash quantity: the given quantity is then
        // taken as shares and the cash side converted from cashQty; otherwise the given quantity
        // is the cash side and the shares side is converted.
        if (getInitialCashQty() == Double.MAX_VALUE) {
            sharesTimer = sharesOrQty;
            cashTimer = sharesOrQty.toCash(cashQty);
        } else {
            defaultMode.set(true);
            sharesTimer = sharesOrQty.toShares(cashQty);
            cashTimer = sharesOrQty;
        }

        // The cash quantity gets a minimum of 500, a maximum step of 500 and an increment of 500,
        // while shares step by 1; each result is normalized.
        cashTimer = cashTimer.withMinimum(500L).normalize();

        cashTimer =   cashTimer.withMaximumStep(500L);

        cashTimer = Quantity.withIncrement(cashTimer, 500).normalize();
        sharesTimer = Quantity.withIncrement(sharesTimer, 1).normalize();

        // cashFirst comes straight from the twoDecimalPoints argument.
        cashFirst = twoDecimalPoints;
    }

    public SharesAndDollarQuantityTogglePopup(EditorComponent<V> valueSink, Order order, DollarQuantitySizeDisplay host, JTSCombo quantityCombo, Quantity sharesOrQty, double cashQty,
                                              boolean eventSource, FontType font) {
        this(valueSink, order, host, quantityCombo, sharesOrQty, cashQty, false, eventSource, font);
    }

    /**
     * The two buttons differ in their boolean flags, true and false for shares against false and
     * true for dollars; the dollars button is labelled with the client's base currency.
     */
    private SharesOrDollarPopupAltButton createSharesItem(FontType font) {
        return new SharesOrDollarPopupAltButton(new ShowSharesAction( this, Tags.SHARES_ITEM.getText()), true, false, font);
    }

    private SharesOrDollarPopupAltButton createDollarsItem(FontType font) {
        return new SharesOrDollarPopupAltButton(new ShowDollarsAction(this, getClient2().getBaseCurrency()), false, true, font);
    }

    @Override
    protected JLabel createToggleButton() {
        // Outside default mode the plain toggle text is used; in default mode the text is
        // formatted with the order's currency.
        String txt = !defaultMode.get() ? Tags.TOGGLE_DEFAULT.getText() : Tags.TOGGLE_CURRENCY.format(new String[]{getOrder().getCurrency()});
        ToggleButtonLabel label = new ToggleButtonLabel(txt, ColorTransforms.getColor("MosaicUIColors.sharesOrDollarPopup.toggleButton.background"), getBackgroundColor(),  getFontType());
        return label;
    }

    @Override
    protected boolean setCashQty(boolean eventSource) {
        // An event source passes Double.MAX_VALUE and skips validation; otherwise the current cash
        // quantity must pass isValidCashQty, or nothing is applied and false is returned.
        double cashQty = eventSource ? Double.MAX_VALUE : cashTimer.doubleValue();

        if (!eventSource && !isValidCashQty(cashQty)) {
            return false;
        }

        if (LOG.isTraceEnabled()) {
            LOG.trace("SharesAndDollarQuantityTogglePopup.setCashQty(): isDefaultMode={}, cashQty={}", eventSource, cashQty);
        }
        applyCashQty(cashQty);
        return true;
    }

}
