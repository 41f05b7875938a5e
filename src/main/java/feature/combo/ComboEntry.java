package feature.combo;

import feature.description.TitleEntry;

import trader.common.tag.Tag;

/**
 * The title row of a combo leg group in a description; it spans the row and can be set apart by
 * blank rows before and after it.
 */
public class ComboEntry extends TitleEntry {

    private final boolean spaceBefore;
    private final boolean spaceAfter;

    public ComboEntry(Tag tag, int level, boolean spaceBefore, boolean spaceAfter) {
        super(tag, level);
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
    }

    public boolean hasSpaceBefore() {
        return spaceBefore;
    }

    public boolean hasSpaceAfter() {
        return spaceAfter;
    }
}
