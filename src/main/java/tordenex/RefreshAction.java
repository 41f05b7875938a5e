package tordenex;

import advisor.AllocationUtils;
import jutils.FieldValue;
import jutils.StringUtils;

/**
 * Updates the target's text field with latest value and optionally flags the context for a refresh.
 */
final class RefreshAction extends BasketAction {
	/**
	 * Constructs the action for the given tag.
	 */
	RefreshAction(String tag) {
		super(tag);
	}
	
	/**
	 * Executes a basket action against a particular target in the context of a handler and strategy.
	 */
	@Override
	public void execute(FieldValue field, ActionContext ctx, BasketHandler handler) throws BasketException {
		int phase = ControlFlags.getPhase();
		
		String fieldValText = field.getText();
		
		// The text is always set, whether or not a refresh follows.
		handler.getTarget().setText(fieldValText);
		
		boolean scheduleRefresh = AllocationUtils.canUse();
		
		// In phase 0 a refresh also needs numeric text; in other phases allocation use alone
		// decides.
		if (phase == 0 && scheduleRefresh) {
			scheduleRefresh = StringUtils.isNumber(fieldValText);
		}
		
		if (!scheduleRefresh) {
			return;
		}
		
		ctx.setRefreshRequired(true);
	}
}
