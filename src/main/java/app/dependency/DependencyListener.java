/*
 * Receives the outcome of a dependency's resolve: ready, or failed with a message.
 */
package app.dependency;

public interface DependencyListener 
{
	void onDependencyReady(Dependable dpd);
	void onDependencyFailed(Dependable dpd, String error);
}
