/*
 * Switches a fractional size display between share and dollar handling according to a
 * shares/dollar toggle held in an atomic reference. The constructor fills the reference from the
 * client context's toggle, and setDollarMode can swap it later. Every override reads the reference
 * once into a local, so one call sees one toggle. When no toggle is set, or it is not in default
 * mode, most calls fall through to the fractional display. Otherwise sizes come from a digit
 * ladder of cash price tiers or a fixed step of 500 and are formatted as ticks.
 */
package feature.market;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import talnozo.DigitLadder;
import talnozo.MarketRules;
import talnozo.StepLadder;

import veldaren.table.SharesAndDollarQuantityTogglePopup;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Size display that lists and formats sizes as dollar amounts while the
 * shares/dollar toggle is in its default mode.
 *
 * @see CashQuantityRules
 * @see SharesAndDollarQuantityTogglePopup
 */
public class DollarQuantitySizeDisplay extends FractionalSizeDisplay {
    private final static Logger logger = LogManager.getLogger(DollarQuantitySizeDisplay.class);

    /**
     * Null means no toggle; every method checks for that before asking the toggle for its mode.
     */
    private final AtomicReference<SharesAndDollarQuantityTogglePopup> dollarMode;

    /**
     * Sets the toggle that decides whether sizes are handled in dollar mode.
     *
     * @param source the shares/dollar toggle
     */
    public void setDollarMode(SharesAndDollarQuantityTogglePopup source) {
        dollarMode.set(source);
    }

    public DollarQuantitySizeDisplay(Contract2 contract, TopView topView, KeepAlivePreference record) {
        super(contract, topView, record);
        // The reference must exist before setDollarMode runs, since that call writes into it.
        dollarMode = new AtomicReference<SharesAndDollarQuantityTogglePopup>(null);
        setDollarMode(ClientContext.getDollarQuantityToggle());
    }

    @Override
    public boolean getEnabled() {
        // Without a toggle, or outside compact mode, the parent's answer stands; in compact mode
        // an enabled display turns off while the toggle is in default mode.
        boolean b = isCompactMode();
        boolean enabled = super.getEnabled();
        SharesAndDollarQuantityTogglePopup source = dollarMode.get();
        if (source != null) {
            if (!b) {
                return enabled;
            }
            if (enabled) {
                enabled = !source.isDefaultMode();
            }
        }
        return enabled;
    }
    @Override
    public List<? extends Object> buildPriceLadder(Contract2 contract, MarketRules rules, Quantity size) {
        final SharesAndDollarQuantityTogglePopup source = dollarMode.get();
        
        boolean b = isExpandedMode();
        boolean showMinimumDisplayDecimals = false;
        if (!b) {
            if (source == null) {
                return super.buildPriceLadder(contract, rules, size);
            }
        }
        // In expanded mode an absent toggle counts as not being in default mode.
        showMinimumDisplayDecimals = source != null && source.isDefaultMode();
        // Outside expanded mode only a toggle in default mode reaches the ladders below, and then
        // the digit ladder is used only for cash-quantity contracts.
        if (!b) {
            if (!showMinimumDisplayDecimals) {
                return super.buildPriceLadder(contract, rules, size);
            }

            if (logger.isTraceEnabled()) {
                logger.trace("DollarQuantitySizeDisplay.sizeComboWand(): dollar mode: size={}", size);
            }
            showMinimumDisplayDecimals = contract.isCashQuantity();
        }
        Vector<Integer> comboValues;
        if (showMinimumDisplayDecimals) {
            comboValues = rules.buildSizeValues(size.intValue(), new DigitLadder(CashQuantityRules.PRICE_TIERS), getGlobalConfig().getComboLimit(), false);
            if (b) {
                // In expanded mode the step-500 ladder replaces the digit ladder; a size of 1,234
                // gives 1234 / 500 = 2.468, floored to 2, so the value passed is 1,000.
                int minimumDisplayDecimals = 500;
                comboValues = rules.buildSizeValues(size.divide(minimumDisplayDecimals).floor().multiply(minimumDisplayDecimals).intValue(),
                        new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), false);
            }
        }
        else{
            int minimumDisplayDecimals = 500;
            comboValues = rules.buildSizeValues(size.divide(minimumDisplayDecimals).floor().multiply(minimumDisplayDecimals).intValue(),
                    new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), false);
        }
        
        Vector<String> list = new Vector<String>();
        // Values are formatted only outside expanded mode; in expanded mode the loop stops on its
        // first pass and adds nothing.
        for (Integer q : comboValues) {
            if (!b) {
                list.add(formatTicks(q));
            }
            if (b) {
                break;
            }
        }
        return list;
    }
    
    @Override
    public List<LabeledValue<Quantity>> buildKeyedPriceLadder(Contract2 contract,
            MarketRules rules, Quantity size) {
        boolean b = isCompactMode();
        final SharesAndDollarQuantityTogglePopup source = dollarMode.get();
        boolean showMinimumDisplayDecimals = false;
        if (source == null) {
            return super.buildKeyedPriceLadder(contract, rules, size);
        }
        showMinimumDisplayDecimals = source.isDefaultMode();
        // Outside compact mode the start value stays 1 or 0 from the toggle flag; in compact mode
        // a default-mode toggle lets the real size through, and any other mode goes to the parent.
        int sizeVal = showMinimumDisplayDecimals ? 1 : 0;
        if (b) {
            if (!showMinimumDisplayDecimals) {
                return super.buildKeyedPriceLadder(contract, rules, size);
            }
            sizeVal = size.intValue();
        }
        
        // From here the flag means the contract is a cash quantity, not the toggle mode.
        showMinimumDisplayDecimals = contract.isCashQuantity();
        Vector<Integer> comboValues;
        if (b) {
            if (showMinimumDisplayDecimals) {
                comboValues = rules.buildSizeValues(sizeVal, new DigitLadder(CashQuantityRules.PRICE_TIERS), getGlobalConfig().getComboLimit(), false);
            }
            else{
                int minimumDisplayDecimals = 500;
                // Integer division snaps down to a multiple of 500: 1,234 / 500 = 2, times 500 =
                // 1,000.
                comboValues = rules.buildSizeValues((sizeVal / minimumDisplayDecimals) * minimumDisplayDecimals,
                        new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), false);
            }
        }
        else{
            int minimumDisplayDecimals = 500;
            // Outside compact mode the ladder starts at 1 for cash quantities and 0 otherwise,
            // whatever the size.
            comboValues = rules.buildSizeValues(showMinimumDisplayDecimals ? 1 : 0,
                    new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), false);
        }

        Vector<LabeledValue<Quantity>> list = new Vector<LabeledValue<Quantity>>();
        for (Integer q : comboValues) {
            String price = formatTicks(q);
            // Values the tick formatter returns as null are left out; outside compact mode only
            // the first value is considered.
            if (price != null) {
                list.add(new LabeledValue<Quantity>(Quantity.valueOf(q), price));
            }
            if (!b) {
                break;
            }
        }
        
        return list;
    }
    
    
    @Override
    public String formatPrice(Quantity value) {
        boolean b = isCompactMode();
        
        final SharesAndDollarQuantityTogglePopup source = dollarMode.get();
        // Only a non-null value with a toggle in default mode is formatted as ticks, through its
        // long form; every other case goes to the parent.
        if (value != null) {
            if (b) {
                if (source == null) {
                    return super.formatPrice(value);
                }
            }
            if (source != null && source.isDefaultMode()) {
                return formatTicks(StringUtils.quantityToLong(value));
            }
        }
        
        return super.formatPrice(value);
    }

    @Override
    public String formatPrice(double value) {
        boolean b = isExpandedMode();
        
        final SharesAndDollarQuantityTogglePopup source = dollarMode.get();
        if (!b) {
            if (source == null) {
                return super.formatPrice(value);
            }
        }
        if(source != null && source.isDefaultMode()) {
            // The cast drops the fraction toward zero, so 1,234.9 is shown as 1,234 ticks.
            return formatTicks((long)value);
        }

        return super.formatPrice(value);
    }
    
    
    @Override
    public String toString() {
        return "DollarQuantitySizeDisplay for [" + this.getContext().getDisplayName() + "]";
    }
}
