/*
 * ArrayList of objects filled, in order, with whatever elements are passed to its constructor.
 */
package feature.inline;

import java.util.ArrayList;

/** List holding the given elements. */
public class ObjectList extends ArrayList<Object> {

    public ObjectList(Object element) {
        add( element);
    }

    public ObjectList(Object ...elements) {
        for(Object element : elements)
        {
            add( element);
        }
    }
}
