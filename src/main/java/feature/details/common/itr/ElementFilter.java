package feature.details.common.itr;

import feature.details.common.ElementNode;

/** Picks the elements of a details tree a walk leaves out. */
public interface ElementFilter {

    /** Leaves out only missing elements. */
    ElementFilter DEFAULT = element -> element == null;

    /** Whether the walk leaves the element out. */
    boolean excludes(ElementNode element);
}
