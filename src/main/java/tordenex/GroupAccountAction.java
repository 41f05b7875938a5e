package tordenex;

import jalrotor.def.AccountSpec;
import advisor.AllocationUtils;
import jutils.FieldValue;

/**
 * Sets the account or group on the basket handler.
 */
final class GroupAccountAction extends BasketAction {
	/**
	 * The tag is passed to the base class unchanged.
	 */
	GroupAccountAction(String tag) {
		super(tag);
	}

	/**
	 * Executes a basket action against a particular target in the context of a handler and strategy.
	 */
	@Override
	public void execute(FieldValue field, ActionContext ctx, BasketHandler handler) throws BasketException {
		int step = ControlFlags.getStep();

		// Lookup by account or group happens only with a nonzero step and allocation in use;
		// otherwise the text is taken as an account without any lookup.
		if (step != 0 && AllocationUtils.canUse()) {
			addToGroup(field, handler);
			return;
		}
		
		addAccount(field, handler);
	}
	

	/**
	 * Adds the line to the account or group that is specified in field value text.
	 */
	private void addToGroup(FieldValue field, BasketHandler handler) throws BasketException {
		int step = ControlFlags.getStep();
		String groupName = field.getText();
		boolean isAccount = AccountDirectory.getInstance().getAccountIndex().hasAccount(groupName);
		boolean isGroup = isAccount;
		
		// execute reaches this only with a nonzero step, so an account name wins over a group of
		// the same name.
		if (step != 0) {
			if (isAccount) {
				handler.setAccountSpec(new AccountSpec(groupName));
				handler.getTarget().setAccount(groupName);
				return;
			}
			
			isGroup = AccountDirectory.getInstance().getAccountIndex().hasGroup(groupName);
		}
		
		if (isGroup) {
			handler.setAccountSpec(new AccountSpec(groupName));
			handler.getTarget().setName(groupName);
			
			if (step != 0) {
				return;
			}
		}
		
		// Reached when the name is neither a known account nor a known group.
		throw new BasketException("Group", groupName);
	}
	
	/**
	 * Adds the line to the account that is specified in field value.
	 */
	private void addAccount(FieldValue field, BasketHandler handler) {
		String account = field.getText();
		handler.setAccountSpec(new AccountSpec(account));
		handler.getTarget().setAccount(account);
	}
}
