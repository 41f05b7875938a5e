package mivalia;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of strings written to settings XML, one element per string.
 */
public class ListOfStrings extends ArrayList<String> implements ListOfXmlables<String>, DontObfuscate {

	private static final long serialVersionUID = 1L;

	public ListOfStrings() {
	}

	public ListOfStrings(Collection<String> strings) {
		super(strings);
	}

	@Override
	public Class<String> getItemClass() {
		return String.class;
	}
}
