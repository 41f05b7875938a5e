package feature.rss;

import java.awt.Font;

import jcolumn.ContractStatusColumn;

import jutils.Linked;

/**
 * One news story as the rotator shows it: the story, its place in the rotation, and how it is
 * styled (highlighted, important, and the font style of an important story).
 */
public class NewsSource implements Linked {
    private final NewsItem item;
    private final int index;
    private final boolean highlighted;
    private final boolean important;

    public NewsSource(NewsItem item, int index, boolean highlighted, boolean important) {
        this.item = item;
        this.index = index;
        this.highlighted = highlighted;
        this.important = important;
    }

    public NewsItem getItem() {
        return item;
    }

    public String getHeadline() {
        return item == null || item.getHeadline() == null ? "" : item.getHeadline();
    }

    /** The story's link; empty when it has none. */
    public String getLink() {
        return item == null || item.getLink() == null ? "" : item.getLink();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isImportant() {
        return important;
    }

    /** The font style an important story is drawn in. */
    public int getFontStyle() {
        return important ? Font.BOLD : Font.PLAIN;
    }

    /** Whether the other stands for the same story. */
    public boolean matches(Linked other) {
        return isLinkedTo(other);
    }

    @Override
    public boolean isLinkedTo(Linked other) {
        if (!(other instanceof NewsSource)) {
            return false;
        }
        NewsSource source = (NewsSource) other;
        return item == null ? source.item == null
                : source.item != null && jutils.StringUtils.areEqual(item.getId(), source.item.getId());
    }

    @Override
    public int getIndex() {
        return index;
    }

    /** Stories have no status column. */
    @Override
    public ContractStatusColumn getStatusColumn() {
        return null;
    }

    @Override
    public int hashCode() {
        return item == null || item.getId() == null ? 0 : item.getId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NewsSource && isLinkedTo((NewsSource) obj);
    }

    @Override
    public String toString() {
        return "NewsSource[" + getHeadline() + "]";
    }
}
