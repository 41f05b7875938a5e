package twslaunch.trader.common;

/** An object that releases its listeners and resources when destroyed. */
public interface Destroyable
{
	void destroy();
}
