package trader.common.tag;

/**
 * A radio button labelled with the text of a key.
 */
public class PercentLookupImpl extends TagRadioButton {

	public PercentLookupImpl(String key) {
		super(key);
	}
}
