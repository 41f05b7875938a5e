/*
 * Maps each skew mode to its chart defaults and names the key and value types for MapOfXmlables.
 */
package feature.volatilitylab.base;

import feature.volatilitylab.skew.OptionSkewMode;

import java.util.HashMap;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

public class SkewChartDefaultsMap extends HashMap<OptionSkewMode, SkewChartDefaults> implements MapOfXmlables<OptionSkewMode>, DontObfuscate {

	@Override
	public Class<OptionSkewMode> getKeyClass() {
		return (OptionSkewMode.class);
	}
	
	@Override
	public Class<?>[] getValueClasses() {
		// A new array is built on each call.
		return (new Class[] { SkewChartDefaults.class });
	}
}
