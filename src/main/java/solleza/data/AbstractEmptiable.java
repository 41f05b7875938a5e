/*
 * Abstract base that leaves the Emptiable emptiness test to subclasses.
 */
package solleza.data;

public abstract class AbstractEmptiable implements Emptiable {

    @Override
    public abstract boolean isEmpty();
}
