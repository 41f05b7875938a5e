package trader.common.tag;

/**
 * A check box labelled with the text of a key.
 */
public class LocalizedCheckBox extends TagCheckBox {

	public LocalizedCheckBox(String key) {
		super(key);
	}
}
