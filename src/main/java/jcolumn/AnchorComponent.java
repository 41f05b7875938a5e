package jcolumn;

import java.io.Serializable;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Defaults shared by the previous-day ticker columns: resizable, with the "Yesterday" tag as
 * their default tag and help text.
 */
public class AnchorComponent implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isResizable() {
        return true;
    }

    public Tag getDefaultTag() {
        return Tags.YESTERDAY;
    }

    public String getHelpText() {
        return getDefaultTag().getText();
    }
}
