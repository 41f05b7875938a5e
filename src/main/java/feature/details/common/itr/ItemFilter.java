package feature.details.common.itr;

/** Picks the items of a details tree a walk leaves out. */
public interface ItemFilter extends ElementFilter {
}
