package trader.common.tag;

/**
 * A radio button labelled with the text of a key.
 */
public class KeyRadioButton extends TagRadioButton {

	public KeyRadioButton(String key) {
		super(key);
	}
}
