/*
 * A HashMap from String keys to ClearingDefault values that reports its key class and value class
 * through the MapOfXmlables methods.
 */
package advisor.profiles.clearing;

import java.util.HashMap;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

public class ClearingMap extends HashMap<String, ClearingDefault> 
			implements DontObfuscate, MapOfXmlables 
{

	private static final long serialVersionUID = 1L;

	/**
	 * The same array instance is returned on every call, so callers share it.
	 */
	private static final Class[] valueClasses = { 
			ClearingDefault.class
			};

	@Override
	public Class[] getValueClasses() {
		return valueClasses;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class getKeyClass() {
		return String.class;
	}
		
	
}
