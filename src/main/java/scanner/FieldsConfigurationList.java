package scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mivalia.ListOfXmlables;

public class FieldsConfigurationList extends ArrayList<FieldConfiguration> implements ListOfXmlables<FieldConfiguration> {
	public final static FieldsConfigurationList INSTANCE = new FieldsConfigurationList();

	@Override
	public Class<FieldConfiguration> getElementClass() {
		return FieldConfiguration.class;
	}
	
	private transient Map <Integer, FieldConfiguration> byColId;
	
	/**
	 * use this to find a FieldConfiguration object by a column id 
	 * @param colId the column id to look up
	 * @return found FieldConfiguration or null
	 */
	public FieldConfiguration getByColId(int colId) {
		// The index is built on the first lookup and never refreshed, so entries added later are
		// not found. With duplicate column ids, the last one wins.
		return buildIndex().get(colId);
	}
	
	/**
	 * rebuilds the byColId index if it's null
	 */
	private Map <Integer, FieldConfiguration> buildIndex() {
		if(byColId!=null) {
			return byColId;
		}
		byColId = new HashMap <Integer, FieldConfiguration>();
		for (final FieldConfiguration f : this) {
			byColId.put(f.getColId(), f);
		}
		return byColId;
	}

	@Override
	public String getElementName() {
		return null;
	}

	static {
		// This runs after INSTANCE is assigned, because static initializers run in textual order.
		INSTANCE.add(new FieldConfiguration(
			99, 
			false, 
			false));
	}
}
