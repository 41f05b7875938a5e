/*
 * Base for clients that supply no request runnable: onRequest always returns null.
 */
package ralrolia.data;

import java.util.Set;

import jclient.Contract2;

public abstract class NullClient extends ClientBase
{

    @Override
    public Runnable onRequest(Set<Contract2> availables, Runnable endPointPush)
    {
        return null;
    }

}
