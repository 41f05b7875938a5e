/*
 * Marks a delay dependency ready and notifies its listeners while holding the shared StringUtils
 * lock, logging any failure instead of throwing.
 */
package app.dependency;

import jutils.StringUtils;

class ReadyRunnable implements Runnable
{
	final DelayDependency dpd;
	
	ReadyRunnable(DelayDependency dpd)
	{
		this.dpd = dpd;
	}
	
	@Override
	public void run()
	{
		try
		{
			synchronized (StringUtils.getLock())
			{
				dpd.setStatusAndNotify(ResolvingStatus.READY);
				dpd.notifyListenersReady();
			}
		}
		catch (Throwable e)
		{
			StringUtils.logError( e);
		}
	}
}
