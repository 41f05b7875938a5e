package tordenex;

import com.ib.jolt.util.log.LogWriter;

import java.text.ParseException;
import java.util.Optional;

import jclient.ClientContext;
import talnozo.Fraction;
import jutils.FieldValue;
import jutils.StringUtils;
import advisor.AllocationUtils;
import trader.common.tag.Tags;
import trader.order.pcttoggle.PercentSharesQuantity;

/**
 * Sets the quantity amount.
 */
final class QuantityAction extends BasketAction {
	QuantityAction(String tag) {
		super(tag);
	}

	/**
	 * Executes a basket action against a particular target in the context of a handler and strategy.
	 */
	@Override
	public void execute(FieldValue field, ActionContext ctx, BasketHandler handler) throws BasketException {
		int step = ControlFlags.getStep();
		
		String fieldText = field.getText();
		
		// The percent path needs a nonzero step and a percent quantity; any other text is parsed
		// as a size.
		if (step != 0 && isPctQuantity(fieldText)) {
			applyQuantity(handler, fieldText);
		} else {
			applySize(field, handler, fieldText);
		}
	}

	/**
	 * @return true if percent-change quantities are allowed and the field text is a percent-change quantity.
	 */
	private boolean isPctQuantity(String fieldText) {
		int phase = ControlFlags.getPhase();
		
		boolean canBePctQty = AllocationUtils.canUse();
		
		// With a nonzero phase only the allocation check decides, and the field text is not
		// examined.
		if (phase != 0) {
			return canBePctQty;
		}
		
		if (canBePctQty) {
			canBePctQty = !StringUtils.isNumber(fieldText);
		}
		
		if (canBePctQty) {
			canBePctQty = fieldText.startsWith("PctChange");
		}
		
		return canBePctQty;
	}
	
	/**
	 * Parses the field text into a quantity percent change.
	 */
	private void applyQuantity(BasketHandler handler, String fieldText) throws BasketException {
		int phase = ControlFlags.getPhase();
		
		if (phase == 0) {
			if (ClientContext.isPctQuantityEnabled()) {
				PercentSharesQuantity qty = new PercentSharesQuantity(parseQuantity(fieldText).doubleValue(), Double.MAX_VALUE, Double.MAX_VALUE);
	
				// An invalid quantity is rejected before the quantity model is changed.
				if (qty.isInvalid()) {
					throw new BasketException("Quantity", fieldText);
				}
				
				handler.getQuantityModel().setQuantity(qty);
				return;
			}
			
			// Without percent quantity support, the target is marked as PctChange and gets the
			// parsed value as text.
			handler.getTarget().setQuantityType("PctChange");
		}
		
		// With a nonzero phase only the text is set; the quantity type is left as is.
		handler.getTarget().setText(parseQuantity(fieldText).toString());
	}
	
	/**
	 * Parses the field text as a percent-change value, or MAX_VALUE if it yields none.
	 */
	private Number parseQuantity(String fieldText) throws BasketException {
		try {
			// A null parse result becomes Double.MAX_VALUE rather than an error.
			return Optional.ofNullable(AllocationUtils.PCT_CHANGE_FORMAT.parse(fieldText)).orElse(Double.MAX_VALUE);
		} catch (ParseException e) {
			throw new BasketException("Quantity", fieldText);
		}
	}
	
	/**
	 * Parses the shares part of the field text.
	 */
	private double parseShares(String shares) throws BasketException {
		try {
			return Double.parseDouble(shares);
		} catch (NumberFormatException e) {
			throw new BasketException("Quantity", shares, Tags.INVALID_VALUE);
		}
	}
	
	/**
	 * Parses the field text into a fraction. Then optionally parses the text for a group name.
	 */
	private void applySize(FieldValue field, BasketHandler handler, String fieldText) throws BasketException {
		int step = ControlFlags.getStep();
		
		Fraction size = new Fraction(fieldText).normalize();
		
		// With a nonzero step a valid fraction ends the action; otherwise the text is read as
		// parts, shares then group.
		if (step != 0) {
			if (Fraction.isValid(size)) {
				handler.setQuantity(size);
				return;
			}
			
			LogWriter.Debug(this, "Size could not be parsed to number", fieldText, handler);
		}
		
		String[] parts = StringUtils.splitParts(fieldText);
		
		// Fewer than two parts means the text could not be split, and the raw text goes into the error.
		if (parts.length < 2) {
			throw new BasketException("Quantity", field.getRawText());
		}
		
		boolean isGroup = ClientContext.instance().getFaController().allocations().getGroup(parts[1]) != null;
	
		if (step != 0) {
			if (!isGroup) {
				throw new BasketException("Quantity", field.getRawText());
			}
			
			// Double.MAX_VALUE in the model marks an unset quantity; a set one must equal the
			// shares in the text exactly.
			boolean notSpacer = handler.getQuantityModel().getQuantityValue() != Double.MAX_VALUE;
			
			if (notSpacer) {
				boolean isCorrect = handler.getQuantityModel().getQuantityValue() == parseShares(parts[0]);
				
				if (!isCorrect) {
					throw new BasketException("Quantity", parts[0], Tags.INVALID_VALUE);
				}
			}
			
			// Once a group name is set, later lines must name the same group.
			if (handler.getFaGroup() != null && !handler.getFaGroup().equals(parts[1])) {
				throw new BasketException("Quantity", parts[1], Tags.INVALID_VALUE);
			}
			
			handler.setQuantity(Fraction.valueOf(parseShares(parts[0])));
		}
		
		// With step 0 the group name is stored without the group lookup or the shares checks.
		handler.setFaGroup(parts[1]);
	}
}
