/*
 * Exposes one on/off state, queried on demand through isActive.
 */
package scanner.filter;

public interface Toggle
{
	boolean isActive();

}
