/*
 * Takes its locks in the same field order as LockOrderA; main passes them swapped, so the two
 * threads end up waiting on each other.
 */
package jutils.health;

final class LockOrderB implements Runnable
{
	final Object lockA;
	final Object lockB;


	LockOrderB( final Object A, final Object B)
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
