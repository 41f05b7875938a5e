package portfolio;

import java.util.Comparator;

import portfolio.view.ViewItem;

import trader.common.tag.Tag;

/**
 * A filter of the items a portfolio view shows, for one kind of view (1 primary, 2 secondary). It
 * is offered only while enabled, is labelled by its tag, and selecting it selects its view.
 */
public abstract class ViewFilter {

    /** Orders filters by their view kind. */
    public static final Comparator<ViewFilter> COMPARATOR = Comparator.comparingInt(ViewFilter::getViewKind);

    /** Whether the filter can be used now. */
    public abstract boolean isEnabled();

    /** The kind of view the filter selects. */
    public abstract int getViewKind();

    /** Selects or deselects the filter's view. */
    public abstract void setSelected(boolean selected);

    /** The label of the filter. */
    public abstract Tag getTag();

    /** Whether the item passes the filter. */
    public abstract boolean accepts(ViewItem item);

    /** The filters this one is made of, each offered as its own view; itself for a plain filter. */
    public java.util.List<ViewFilter> getParts() {
        return java.util.Collections.singletonList(this);
    }
}
