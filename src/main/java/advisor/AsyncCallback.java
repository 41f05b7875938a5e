/*
 * Package-level name for the jutils Callback type, adding no methods.
 */
package advisor;

import jutils.async.Callback;

public interface AsyncCallback<T> extends Callback<T> {
}
