package feature.combo.json;

/**
 * One labelled row key of a combo table as read from its description: the index of the leg the
 * row belongs to and the title shown for it.
 */
public class LabelItem {

    private final int index;
    private final String title;

    public LabelItem(int index, String title) {
        this.index = index;
        this.title = title == null ? "" : title;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return index + ":" + title;
    }
}
