package trader.common.tag;

/**
 * A menu item for an action, labelled with the text of the action's key.
 */
public class ActionMenuItem extends TagMenuItem {

	public ActionMenuItem(String key) {
		super(key);
	}
}
