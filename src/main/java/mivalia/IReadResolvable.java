package mivalia;

/**
 * An object that, once read from settings, is replaced by the object readResolve returns, e.g.
 * the shared constant with the same value.
 */
public interface IReadResolvable {

	Object readResolve();
}
