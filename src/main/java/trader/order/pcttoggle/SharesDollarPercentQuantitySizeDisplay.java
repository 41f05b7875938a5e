/*
 * Size display for the order size combo that follows a shares, dollar or percent toggle. The
 * toggle source is set later through setPopupModel and held in an atomic reference; while it is
 * null, the ladders and formatters fall back to the superclass or the contract formatter. In
 * dollar mode, ladder levels come in steps of 500 and values format through formatTicks. In
 * percent mode, levels come from PercentQtyToggle. In standard mode getEnabled is true only in
 * shares or percent mode.
 */
package trader.order.pcttoggle;

import feature.market.FractionalSizeDisplay;
import feature.market.LabeledValue;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import talnozo.MarketRules;
import talnozo.TickStep;

import veldaren.table.ModeQuantityPopup.ToggleMode;
import veldaren.table.QuantityModeSource;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SharesDollarPercentQuantitySizeDisplay extends FractionalSizeDisplay {

	private static final Logger logger =
			LogManager.getLogger(SharesDollarPercentQuantitySizeDisplay.class);

	/** Summary: Saved reference to latest ToggleMode source for building Popup levels */
	private final AtomicReference<QuantityModeSource> popupModel;

	public void setPopupModel(QuantityModeSource newModel) {
		this.popupModel.set(newModel);
	}

	/** Follows the toggle mode of the given popup. */
	public void setPopup(QuantityModeSource popup) {
		setPopupModel(popup);
	}

	public SharesDollarPercentQuantitySizeDisplay(
			Contract2 context, TopView book, KeepAlivePreference keepAlivePref) {
		super(context, book, keepAlivePref);
		boolean isStandard = PercentSharesQuantity.isStandard();
		boolean isEnabled = ClientContext.isLocallyConfigured();
		// Compact mode needs a locally configured client and, in standard mode, a contract that
		// supports percent sizes.
		if (isStandard && isEnabled) {
			isEnabled = context.supportsPct();
		}
		setCompactMode(isEnabled);
		popupModel = new AtomicReference<>(null);
	}

	@Override
	public boolean getEnabled() {
		boolean isStandard = PercentSharesQuantity.isStandard();
		Object source = this;
		if (isStandard) {
			if (!super.getEnabled()) return false;
			source = popupModel.get();
		} 
		// In standard mode this is false when the superclass is disabled or no model is set, true
		// in SHARES or PCT mode, and false in DOLLAR mode.
		QuantityModeSource model = (QuantityModeSource) source;
		if (isStandard) {
			if (model == null) return false;
		}
		// Enable depending on Toggle Mode Setting
		ToggleMode mode = model.getToggleMode();
		ToggleMode expected = ToggleMode.SHARES;
		if (isStandard) {
			if (mode == expected) 
				return true;
			mode = model.getToggleMode();
			expected = ToggleMode.PCT;
		}
		return mode == expected;
	}

	public @Override List<? extends Object> buildPriceLadder(
			final Contract2 context, final MarketRules rules, Quantity currentSize) {
		boolean isStandard = PercentSharesQuantity.isStandard();
		QuantityModeSource model = popupModel.get();
		if (isStandard && model != null) {
			if (model.getToggleMode() == ToggleMode.DOLLAR) {
				// The current size is rounded down to a multiple of 500, e.g. 1234 to 1000, which
				// is the start of levels stepped by 500 within the book's tick spec.
				Vector<Integer> ticks = rules.getLevels(currentSize
						.divide(500L).roundDown().multiply(500L).intValue(),
						new TickStep(500), getBook().getTickSpec(), false);
				Vector<Object> ladder = new Vector<>();
				for (Integer tick : ticks) {
					ladder.add(formatTicks(tick.intValue()));
				}
				return ladder;
			} 
		}
		// Without a model, and also in dollar mode when overridden, the superclass ladder is used.
		if (model == null) {
			return super.buildPriceLadder(context, rules, currentSize);
		}
		if (model.getToggleMode() == ToggleMode.PCT) { 
			if (isStandard) {
				// The level check skips the trace call when tracing is off.
				if (logger.isTraceEnabled()) {
					logger.trace("SharesDollarPercentQuantitySizeDisplay.sizeComboWand(): showing pct wand: size={}", currentSize);
				}
			} else {
				logger.trace("SharesDollarPercentQuantitySizeDisplay.sizeComboWand(): showing pct wand: size={}", currentSize);
			}
			return PercentQtyToggle.buildPctLevels(context, model, currentSize);			
		} else {
			return super.buildPriceLadder(context, rules, currentSize);
		}
	}

	/**
	 * Provides support for Share/Dollar/Percent buttons in combo-wand
	 */
	public @Override List<LabeledValue<Quantity>> buildKeyedPriceLadder(
			final Contract2 context, final MarketRules rules, Quantity currentSize) {
		boolean isOverridden = PercentSharesQuantity.isOverridden();
		QuantityModeSource model = popupModel.get();
		if (! isOverridden &&  model != null) {
			if (model.getToggleMode() == ToggleMode.DOLLAR) {
				// Integer division already truncates before Math.round, so 1234 gives 1000 here
				// too.
				int quantum = 500 * Math.round(currentSize.longValue() / 500);
				Vector<Integer> ticks = rules.getLevels(StringUtils.roundToTick(quantum),
						new TickStep(500), getBook().getTickSpec(), false);
				Vector<LabeledValue<Quantity>> ladder = new Vector<>();
				for (Integer tick : ticks) {
					String tickString = formatTicks(tick.intValue());
					// Ticks whose text is null are left out, so the ladder can be shorter than the
					// level list.
					if (tickString != null) {
						ladder.add(new LabeledValue<>(Quantity.of((long) tick.intValue()), tickString));
					} 
				}
				return ladder;
			} 
		}
		if (model == null) {
			return super.buildKeyedPriceLadder(context, rules, currentSize);
		}
		if (model.getToggleMode() == ToggleMode.PCT) {
			if (! isOverridden) {
				if (logger.isTraceEnabled()) {
					logger.trace("SharesDollarPercentQuantitySizeDisplay.unlimitedSizeComboWand(): showing pct wand: size={}", currentSize);
				}
			} else {
				logger.trace("SharesDollarPercentQuantitySizeDisplay.unlimitedSizeComboWand(): showing pct wand: size={}", currentSize);
			} 
			// Each percent level becomes a LabeledValue that carries the raw percent and its
			// rounded text.
			return PercentQtyToggle.buildPctLevels(context, model, currentSize).stream()
					.map(PercentSharesQuantity::toQuantity)
					.collect(Collectors.toList());			
		} else {
			return super.buildKeyedPriceLadder(context, rules, currentSize);
		}
	}

	/**
	 * Provides support for Share/Dollar/Percent buttons in combo-wand
	 */
	public @Override String formatQuantity(Quantity value) {
		QuantityModeSource model = popupModel.get();
		if (value != null) {
			if (model == null) {
				return getContext().getFormatter().formatQuantity(value);
			} 
			// In dollar mode a non-null value formats as ticks from its key; a null value always
			// goes to the contract formatter.
			if (model.getToggleMode() == ToggleMode.DOLLAR) {
				return formatTicks(StringUtils.asKey(value));
			}
		}
		return getContext().getFormatter().formatQuantity(value);
	}

	public @Override String formatPrice(double value) {
		QuantityModeSource model = popupModel.get();
		if (model == null) {
			return getContext().getFormatter().formatPrice(value);
		}
		if (model.getToggleMode() == ToggleMode.DOLLAR) {
			// The cast truncates, so 1500.7 formats as 1500 ticks.
			return formatTicks((long) value);
		}
		return getContext().getFormatter().formatPrice(value);
	}

	@Override
	public String toString() {
		return "SharesDollarPercentQuantitySizeDisplay for [" + getContext().getName() +"]";
	}
}
