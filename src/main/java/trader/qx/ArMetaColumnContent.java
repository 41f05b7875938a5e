package trader.qx;

import java.util.ArrayList;

/** The columns of a quote matrix in order, with whether the matrix is active. */
public class ArMetaColumnContent extends ArrayList<MetaColumnContent> {
    private static final long serialVersionUID = 1L;

    private ContentState state = ContentState.ACTIVE;

    public ContentState getState() {
        return state;
    }

    public void setState(ContentState state) {
        this.state = state != null ? state : ContentState.ACTIVE;
    }

    /** A copy whose columns can change apart from this one's. */
    public ArMetaColumnContent copy() {
        ArMetaColumnContent c = new ArMetaColumnContent();
        for (MetaColumnContent column : this) {
            c.add(column == null ? null : column.copy());
        }
        c.state = state;
        return c;
    }
}
