package trader.common.tag;

/**
 * A flat button labelled with the text of a key.
 */
public class StyledButton extends TagButton {

	public StyledButton(String key) {
		super(key);
		applyStyle();
	}
}
