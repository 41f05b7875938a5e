/*
 * Roll action for the call legs of a combo. It supplies the call right from OptionRight and the
 * PARTIAL_ROLL_CALLS sidecar usage to ComboPartialRollBaseAction, which does all selection checks
 * and opens the roll builder.
 */
package pelbetec;

import feature.combo.roll.PositionRolloverSidecarFactory;

import jfix.OptionRight;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

public class ComboPartialRollCallsAction extends ComboPartialRollBaseAction {
	public static final ActionDescriptor CALLS_ACTION = new ActionDescriptor(ComboPartialRollCallsAction.class, Tags.COMBO_PARTIAL_ROLL_CALLS);

	@Override
	protected char putOrCall() {
		return OptionRight.CALL.putOrCall();
	}
	
	@Override
	protected PositionRolloverSidecarFactory.SidecarUsage rolloverSidecarUsage() {
		return PositionRolloverSidecarFactory.SidecarUsage.PARTIAL_ROLL_CALLS;
	}

	public ComboPartialRollCallsAction() {
		super(Tags.COMBO_PARTIAL_ROLL_CALLS);
	}

}
