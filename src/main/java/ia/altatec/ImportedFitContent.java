/*
 * Sorted map from fit name to ImportedFit, declaring its String key and ImportedFit value types
 * for XML mapping.
 */
package ia.altatec;

import java.util.TreeMap;

import mivalia.MapOfXmlables;

public class ImportedFitContent extends TreeMap<String, ImportedFit> implements MapOfXmlables<String> {

	@Override public Class<String> getKeyType() { return String.class; }
	@Override public Class<?>[] getValueTypes() { return new Class[] { ImportedFit.class }; }

}
