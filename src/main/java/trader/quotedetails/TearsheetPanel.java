package trader.quotedetails;

import java.awt.Component;

import jcolumn.HyperLinkTooltip;

import trader.common.tag.Tags;

/**
 * The tear sheet of a quote details table: the component the tear sheet shows in, set by
 * initialize, and the link the table offers to it in a hyperlink tooltip.
 */
public class TearsheetPanel {

    private Component tearsheet;

    /** Whether initialize has given the panel the component the tear sheet shows in. */
    public boolean isInitialized() {
        return tearsheet != null;
    }

    /** Sets the component the tear sheet shows in. */
    public void initialize(Component tearsheet) {
        this.tearsheet = tearsheet;
    }

    /** The component the tear sheet shows in; null before initialize. */
    public Component getTearsheet() {
        return tearsheet;
    }

    /** Whether the hyperlink tooltip offering the link is showing. */
    public boolean isPopupShown() {
        return HyperLinkTooltip.isShowing();
    }

    /** Closes the hyperlink tooltip offering the link. */
    public void hidePopup() {
        HyperLinkTooltip.close(null);
    }

    /** The link to the tear sheet as the hyperlink tooltip shows it. */
    public String getLink() {
        return "<html><a href=\"tearsheet\">" + Tags.TEAR_SHEET.getText() + "</a></html>";
    }
}
