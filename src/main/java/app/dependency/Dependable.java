package app.dependency;

public interface Dependable 
{
	/**
	 * Request the current dependency to resolve itself.
	 * @param resolved is a callback to be notified when the current dependency
	 * is done resolving.
	 */
	public void resolve(DependencyListener resolved);
	
	/**
	 * @return Let's you know whether data is effectively ready to be used.
	 */
	public ResolvingStatus getStatus();
	public String getName();
	/**
	 * Reason for the last failure. Dependency returns an empty string until a failure occurs.
	 */
	public String getFailMessage();
	public void removeListener( DependencyListener listener);
}
