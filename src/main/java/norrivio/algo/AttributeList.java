package norrivio.algo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rules of an algo attribute, in the order they are checked.
 */
public class AttributeList extends ArrayList<Rule> {

	private static final long serialVersionUID = 1L;

	public AttributeList() {
	}

	public AttributeList(Collection<Rule> rules) {
		super(rules);
	}

}
