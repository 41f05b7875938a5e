/*
 * Formats and lists sizes for contracts that may trade in fractions, on top of the normal size
 * display. Most methods read the compact or expanded mode once and then walk a chain of tests:
 * whether the contract size is fractional, whether it is a cash quantity, whether its instrument
 * supports fractional size, and whether the value is near a whole number. Each step either returns
 * text or sets the flag for the next. Whole values go through the market rules' whole-size
 * formatters and others through the account size format. The ladder builders feed their values
 * back through formatPrice, which routes to formatQuantityWithMode.
 */
package feature.market;

import ia.ExerciseRules;

import jalrotor.AccountNames;

import java.util.List;
import java.util.Vector;

import jclient.Contract2;
import jclient.TopView;
import jclient.order.CalculationIntent;
import jclient.record.KeepAlivePreference;

import talnozo.Fraction;
import talnozo.JMarketRule$SizeFormattingMode;
import talnozo.MarketRules;
import talnozo.StepLadder;

import belvalio.SizeDisplayType;

import jutils.Quantity;
import jutils.StringUtils;

public class FractionalSizeDisplay extends NormalSizeDisplay {
    public FractionalSizeDisplay(Contract2 contract, TopView topView, KeepAlivePreference record) {
        super(contract, topView, record);
    }

    @Override
    public SizeDisplayType getDisplayType() {
        return SizeDisplayType.FRACTIONAL;
    }
    
    @Override
    public String formatFraction(Contract2 contract, Fraction fraction) {
        // Outside compact mode the result is only the whole-size text of 1 or 0, chosen by whether
        // the contract size is fractional.
        boolean b = isCompactMode();
        boolean showFraction = Contract2.isFractionalSize(getContext());
        // In compact mode a fractional-size contract or an invalid fraction gives blank text, and
        // a whole fraction shows only its whole part.
        if (b) {
            if (showFraction) {
                return StringUtils.BLANK;
            }
            showFraction = Fraction.isValid(fraction);
        }
        if (b) {
            if (!showFraction) {
                return StringUtils.BLANK;
            }
            showFraction = getContext().isCashQuantity();
        }
        if (b) {
            // cash quantities that are not whole are shown as a plain decimal
            if (showFraction && !Fraction.isWhole(fraction)) {
                return formatFraction(fraction);
            }
            showFraction = Fraction.isWhole(fraction);
        }
        if (b) {
            return showFraction ? MarketRules.formatWholeSize(fraction.getWhole())
                    : AccountNames.sizeFormat(contract).format(fraction.toQuantity().toBigDecimal());
        }
        return MarketRules.formatWholeSize(showFraction ? 1 : 0);
    }

    public String formatFraction(Fraction q) {
        boolean b = isCompactMode();
        // A null fraction is blank in either mode.
        if (q == null) {
            return StringUtils.BLANK;
        }
        boolean condition = Contract2.isFractionalSize(this.getContext());
        if (b) {
            if (condition) {
                return q.toDisplayString();
            }
            condition = this.getContext().isCashQuantity();
        }
        if (b) {
            if (condition) {
                // Cash quantities divide numerator by denominator and drop trailing zeros, so 5/2
                // shows as 2.5 and 4/2 as 2.
                return Quantity.valueOf(q.getNumerator()).divide(q.getDenominator()).toBigDecimal().stripTrailingZeros().toPlainString();
            }
            condition = this.getContext().getInstrument().supportsFractionalSize();
        }
        if (b) {
            if (!condition) {
                return q.toDisplayString();
            }
            // A value within the market rules' size tolerance of its whole part keeps the
            // fraction's own display string; anything else goes to the account size format.
            condition = StringUtils.approxEquals(q.toQuantity(), Quantity.valueOf(q.getWhole()), MarketRules.SIZE_TOLERANCE);
        }

        // Outside compact mode the flag is still the fractional-size test from the start, so
        // fractional-size contracts get the display string and others the account size format.
        return !condition ? AccountNames.sizeFormat(this.getContext()).format(q.toQuantity().toBigDecimal()) : q.toDisplayString();

    }

    @Override
    public String formatFractionSize(Contract2 contract, Fraction q) {
        boolean b = isExpandedMode();
        boolean showFraction = Contract2.isFractionalSize(getContext());
        // Outside expanded mode a valid non-whole fraction on a contract without fractional size
        // uses the account size format; invalid fractions are blank and the rest show their whole
        // part.
        if (!b) {
            if (!showFraction && Fraction.isValid(q) && !Fraction.isWhole(q)) {
                return AccountNames.sizeFormat(contract).format(q.toQuantity().toBigDecimal());
            }
            showFraction = Fraction.isValid(q);
        }
        if (!b) {
            if (!showFraction) {
                return StringUtils.BLANK;
            }
            return MarketRules.formatWholeSize(q.getWhole());
        }
        return MarketRules.formatWholeSize(showFraction ? 1 : 0);
    }

    @Override
    public String formatFractionQuantity(Contract2 contract, Fraction q) {
        boolean b = isCompactMode();
        boolean showFraction = Fraction.isValid(q);

        // In compact mode a valid fraction shows its whole part and an invalid one is blank;
        // otherwise only 1 or 0 is formatted by validity.
        if (b) {
            return showFraction ? MarketRules.formatWholeSize(q.getWhole()) : StringUtils.BLANK;
        }
        return MarketRules.formatWholeSize(showFraction ? 1 : 0);
    }


    @Override
    public String getBidText() {
        Quantity bid = getRecord().getBidSize();
        // A missing size gives blank text instead of reaching the formatter.
        return bid != null ? formatQuantityValue(bid) : StringUtils.BLANK;
    }
    @Override
    public String getAskText() {
        Quantity ask = getRecord().getAskSize();
        return ask != null ? formatQuantityValue(ask) : StringUtils.BLANK;
    }


    @Override
    public List<LabeledValue<Quantity>> buildKeyedPriceLadder(Contract2 contract,
            MarketRules rules, Quantity size) {
        boolean b = isExpandedMode();

        // The contract's size increment is the ladder step, and a round ladder, when present,
        // replaces the first list.
        int minimumDisplayDecimals = contract.getSizeRules().getIncrement().intValue();
        Vector<Quantity> comboValues = rules.buildSizeValues(size, new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), false);
        if (contract.hasRoundLadder()) {
            comboValues = rules.buildSizeValues(size, new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), contract.getRules().getRoundLadder().getStep(), false);
        }
        Vector<LabeledValue<Quantity>> list = new Vector<LabeledValue<Quantity>>();
        for (Quantity q : comboValues) {
            // Entries whose label comes back null are skipped; in expanded mode only the first
            // value is kept.
            String price = formatPrice(q);
            if (price != null) {
                list.add(new LabeledValue<Quantity>(q, price));
            }
            if (b) {
                break;
            }
        }
        return list;
    }

    @Override
    public List<? extends Object> buildPriceLadder(Contract2 contract, MarketRules rules, Quantity size) {
        boolean b = isCompactMode();

        boolean showMinimumDisplayDecimals = Contract2.isFractionalSize(this.getContext());
        int minimumDisplayDecimals;
        // In compact mode only fractional-size or cash-quantity contracts are handled here,
        // stepping by the contract increment; outside compact mode the step is 1 or 0 by the
        // fractional-size test.
        if (b) {
            if (!showMinimumDisplayDecimals) {
                showMinimumDisplayDecimals = this.getContext().isCashQuantity();
                if (!showMinimumDisplayDecimals) {
                    return super.buildPriceLadder(contract, rules, size);
                }
            }
            minimumDisplayDecimals = contract.getSizeRules().getIncrement().intValue();
        } else {
            minimumDisplayDecimals = showMinimumDisplayDecimals ? 1 : 0;
        }

        Vector<Quantity> comboValues = rules.buildSizeValues(size, new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), false);
        if (contract.hasRoundLadder()) {
            comboValues = rules.buildSizeValues(size, new StepLadder(minimumDisplayDecimals), getGlobalConfig().getComboLimit(), contract.getRules().getRoundLadder().getStep(), false);
        }
        Vector<String> list = new Vector<String>();
        for (Quantity q : comboValues) {
            list.add(formatPrice(q));
        }
        return list;
    }


    @Override
    public String formatQuantityWithMode(Quantity qty, JMarketRule$SizeFormattingMode mode) {
        boolean b = isExpandedMode();
        boolean isFractional = StringUtils.isValidQuantity(qty);
        // Outside expanded mode an invalid quantity is blank, fractional-size contracts and
        // instruments without fractional support show a whole size, cash quantities go to the
        // market rules with the given mode, and the rest are tested for being whole.
        if (!b) {
            if (!isFractional) {
                return StringUtils.BLANK;
            }
            isFractional = Contract2.isFractionalSize(this.getContext());
        }
        if (!b) {
            if (isFractional) {
                return MarketRules.formatSize(StringUtils.quantityToLong(qty));
            }
            isFractional = this.getContext().isCashQuantity();
        }
        if (!b) {
            if (isFractional) {
                return this.getContext().getMarketRules().formatSize(qty, true, mode);
            }
            isFractional = this.getContext().getInstrument().supportsFractionalSize();
        }
        if (!b) {
            if (!isFractional) {
                return MarketRules.formatSize(StringUtils.quantityToLong(qty));
            }
            // A quantity within 1e-9 of its rounded value counts as whole, so 3.0000000001 takes
            // the whole-size path while 2.5 goes to the account size format.
            isFractional = qty.equalsWithin(Quantity.valueOf((long) ExerciseRules.roundQuantity(qty)), 1e-9);
        }
        
        // In expanded mode the flag only says whether the quantity is valid, so valid values get
        // the whole-size text and invalid ones the account size format.
        if (!isFractional) {
            return AccountNames.sizeFormat(this.getContext()).format(qty);
        }
        
        return MarketRules.formatSize(StringUtils.quantityToLong(qty));
    }

    @Override
    public String formatPrice(Quantity value) {
        // Quantities are formatted with every fraction shown.
        return formatQuantityWithMode(value, JMarketRule$SizeFormattingMode.SHOW_ALL_FRACTIONS);
    }

    @Override
    public String formatPrice(double value) {
        boolean b = isCompactMode();
        boolean isFractional = StringUtils.isValidDouble(value); 
        // The double version follows the same chain as formatQuantityWithMode, with the market
        // rules' value formatter for cash quantities.
        if (b) {
            if (!isFractional) {
                return StringUtils.BLANK;
            }
            isFractional = Contract2.isFractionalSize(this.getContext());
        }
        if (b) {
            if (isFractional) {
                return MarketRules.formatSize(StringUtils.doubleToLong(value));
            }
            
            isFractional = this.getContext().isCashQuantity();
        }

        if (b) {
            if (isFractional) {
                return this.getContext().getMarketRules().formatSizeValue(value);
            }
            isFractional = this.getContext().getInstrument().supportsFractionalSize();
        }

        if (b) {
            if (!isFractional) {
                return MarketRules.formatSize(StringUtils.doubleToLong(value));
            }
            isFractional = StringUtils.approxEquals(value, ExerciseRules.roundDouble(value), 1e-9);
        }
        // Outside compact mode a valid double gets whole-size text and an invalid one the account
        // size format.
        if (!isFractional) {
            return AccountNames.sizeFormat(this.getContext()).format(value);
        }

        return MarketRules.formatSize(StringUtils.doubleToLong(value));
    }


    @Override
    public String getSubmitText() {
        // Submit text is the contract's default submit size, formatted as a price.
        return formatPrice(this.getContext().getSizeRules().getDefaultSize(CalculationIntent.SUBMIT));

    }

    @Override
    public String toString() {
        return "FractionalSizeDisplay for [" + this.getContext().getDisplayName() + "]";
    }

}
