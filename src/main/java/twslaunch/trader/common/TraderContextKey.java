package twslaunch.trader.common;

import trader.common.ContextKey;

/**
 * Image key of a trader window action that also names what the action does, for logs and
 * usage reports.
 */
public interface TraderContextKey extends ContextKey
{
	/** Short text naming the action the image stands for. */
	@Override
	String getDescription();
}
