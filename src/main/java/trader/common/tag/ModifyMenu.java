package trader.common.tag;

/**
 * The submenu of modify actions, titled with the text of a key.
 */
public class ModifyMenu extends TagMenu {

	public ModifyMenu(String key) {
		super(key);
	}
}
