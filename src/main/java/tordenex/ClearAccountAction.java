package tordenex;

import advisor.AllocationUtils;
import jutils.FieldValue;
import jutils.StringUtils;

/**
 * Sets a target's name from the field text and optionally flags the context for a refresh.
 */
final class ClearAccountAction extends BasketAction {
	/**
	 * Constructs the action for the given tag.
	 */
	ClearAccountAction(String tag) {
		super(tag);
	}

	@Override
	public void execute(FieldValue field, ActionContext ctx, BasketHandler handler) throws BasketException {
		String fieldValText = field.getText();
		
		int step = ControlFlags.getStep();
		
		// The name is always set, whether or not a refresh follows.
		handler.getTarget().setName(fieldValText);
		
		boolean scheduleRefresh = AllocationUtils.canUse();
		
		// With a nonzero step a refresh also needs numeric text; with step 0 allocation use alone
		// decides.
		if (step != 0 && scheduleRefresh) {
			scheduleRefresh = StringUtils.isNumber(fieldValText);
		}
		
		if (!scheduleRefresh) {
			return;
		}
		
		ctx.setRefreshRequired(true);
	}
}
