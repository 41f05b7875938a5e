package feature.description;

import trader.common.tag.Tag;

/**
 * A part of a description (its plain part, its margins, fundamentals, ratios ...): it selects the
 * items of a description shown in that part, and as a description entry it stands for that part
 * when the description is rendered.
 */
public abstract class DescriptionSection implements SeriesEntry, ItemPredicate {

    private final Tag tag;
    private Object context;

    protected DescriptionSection(Tag tag) {
        this.tag = tag;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    /** The context of the description the part was last rendered in. */
    public Object getContext() {
        return context;
    }

    /** The part shows the entries it selects. */
    @Override
    public boolean accepts(AccountChangeListener entry) {
        return entry != null && test(entry);
    }

    /** Whether the item's tag is one of the tags. */
    static boolean hasTag(DescriptionItem item, Tag[] tags) {
        if (item == null || item.getTag() == null) {
            return false;
        }
        for (Tag t : tags) {
            if (t.equals(item.getTag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
