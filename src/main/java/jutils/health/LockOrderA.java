/*
 * Demo runnable: holds lockA for one second, then takes lockB and holds both for ten seconds.
 */
package jutils.health;

final class LockOrderA implements Runnable
{
	final Object lockA;
	final Object lockB;


	LockOrderA( final Object A, final Object B)
	{
		this.lockA = A;
		this.lockB = B;

	}

	@Override
	public void run()
	{
		synchronized( lockA)
		{
			DeadlockDetector.pause(1000);

			synchronized( lockB)
			{
				DeadlockDetector.pause(10000);
			}

		}

	}
}
