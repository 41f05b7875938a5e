package mivalia;

import java.util.List;

/**
 * A list whose items may be of any of several classes; each item's element names its class.
 */
public interface FlexibleListOfXmlables<T> extends List<T> {

	Class<?>[] getElementClasses();
}
