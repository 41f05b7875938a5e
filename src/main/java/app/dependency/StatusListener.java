/*
 * Told whenever a dependency's status changes; the new status is read from it.
 */
package app.dependency;

public interface StatusListener
{
	void onStatusChanged( Dependable dpd);
}
