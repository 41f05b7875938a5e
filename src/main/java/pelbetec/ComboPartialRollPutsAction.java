/*
 * Roll action for the put legs of a combo. It supplies the put right from OptionRight and the
 * PARTIAL_ROLL_PUTS sidecar usage to ComboPartialRollBaseAction, which does all selection checks
 * and opens the roll builder.
 */
package pelbetec;

import feature.combo.roll.PositionRolloverSidecarFactory;

import jfix.OptionRight;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

public class ComboPartialRollPutsAction extends ComboPartialRollBaseAction {
	public static final ActionDescriptor PUTS_ACTION = new ActionDescriptor(ComboPartialRollPutsAction.class, Tags.COMBO_PARTIAL_ROLL_PUTS);

	@Override
	protected char putOrCall() {
		return OptionRight.PUT.putOrCall();
	}
	
	@Override
	protected PositionRolloverSidecarFactory.SidecarUsage rolloverSidecarUsage() {
		return PositionRolloverSidecarFactory.SidecarUsage.PARTIAL_ROLL_PUTS;
	}

	public ComboPartialRollPutsAction() {
		super(Tags.COMBO_PARTIAL_ROLL_PUTS);
	}

}
