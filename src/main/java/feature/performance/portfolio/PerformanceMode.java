/*
 * Two-value enum of performance modes, each with an id, a label and a flag saying whether
 * performance is allowed. forId passes SIMPLE to lookup as the default, and readResolve goes
 * through forId so deserialized values map back to the shared constants.
 */
package feature.performance.portfolio;

import jfix.TwsEnum;

import mivalia.INative;
import mivalia.IReadResolvable;

public class PerformanceMode 
extends TwsEnum
implements IReadResolvable, INative
{
	public static final PerformanceMode SIMPLE = new PerformanceMode(0, "simple", false);
	public static final PerformanceMode PERFORMANCE = new PerformanceMode(1, "performance", true); 
	private static final PerformanceMode[] VALUES = new PerformanceMode[]{SIMPLE, PERFORMANCE}; 

	private final boolean m_allowPerformance;

	public boolean getAllowPerformance()
	{ 
		return m_allowPerformance;
	}

	public static PerformanceMode forId(int id)
	{
		return lookup(VALUES, SIMPLE, id);
	}

	@Override
	public Object readResolve()
	{ 
		return forId(getId());
	}

	@Override 
	public String toDisplayString()
	{
		// The display string is the numeric id, not the label.
		return "" + getId();
	}
	private PerformanceMode(
		int  			id, 
		String  		label,
		boolean 		allowPerformance)
	{
		super(id, label);
		m_allowPerformance = allowPerformance;
	}
}
