/*
 * A single test for whether an object holds no content.
 */
package solleza.data;

public interface Emptiable {

    boolean isEmpty();
}
