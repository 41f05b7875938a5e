/*
 * Applies closing options to the handler's target. In phase 0 it needs AllocationUtils.canUse()
 * and a target that uses closing options, and it takes the type from the field's integer value. In
 * other phases the type comes from canUse() alone.
 */
package tordenex;

import advisor.AllocationUtils;
import fa.allocations.ClosingOptionsHelper;
import fa.allocations.FaAllocClosingOptions$FaClosingOptions;
import jutils.FieldValue;

/**
 * Sets the closing options for the target.
 */
final class ClosingOptionsAction extends BasketAction {
	/**
	 * Constructs the action for the given tag.
	 */
	ClosingOptionsAction(String tag) {
		super(tag);
	}
	
	@Override
	protected void execute(FieldValue field, ActionContext ctx, BasketHandler handler) throws BasketException {
		int phase = ControlFlags.getPhase();
		
		boolean scheduleOptions = AllocationUtils.canUse();
		// Outside phase 0 this is the final type: canUse() true gives 1, false gives 0.
		int optionsType = scheduleOptions ? 1 : 0;
	
		if (phase == 0) {
			if (!scheduleOptions) {
				return;
			}
			
			if (!handler.getTarget().usesClosingOptions()) {
				return;
			}
			
			optionsType = field.getIntValue();
		}
		
		FaAllocClosingOptions$FaClosingOptions closingOptions = ClosingOptionsHelper.forType(optionsType);
		
		// In phase 0, a type with no matching options ends the action without changing the target.
		if (phase == 0 && closingOptions == null) {
			return;
		}
		
		ClosingOptionsHelper.applyClosingOptionValue(closingOptions, handler.getTarget());
	}
}
