package feature.description;

import java.awt.Color;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML editor kit that draws known image names as the host's icons and keeps text readable on the
 * given background.
 */
public class StyledHtmlEditorKit extends HTMLEditorKit {

    private final HtmlViewHost host;
    private final Color background;
    private transient ViewFactory viewFactory;

    /**
     * @param host the component the text is shown in
     * @param background the background the text is drawn on; null leaves text colors alone
     */
    public StyledHtmlEditorKit(HtmlViewHost host, Color background) {
        this.host = host;
        this.background = background;
    }

    @Override
    public ViewFactory getViewFactory() {
        if (viewFactory == null) {
            viewFactory = new HtmlViewFactory(this, super.getViewFactory(), background);
        }
        return viewFactory;
    }

    static HtmlViewHost getHost(StyledHtmlEditorKit kit) {
        return kit.host;
    }

    /** The pixel size an attribute gives, such as "8"; 0 for no size or one that is not a number. */
    static int parseSize(StyledHtmlEditorKit kit, String text) {
        if (text == null) {
            return 0;
        }
        String trimmed = text.trim();
        if (trimmed.endsWith("px")) {
            trimmed = trimmed.substring(0, trimmed.length() - 2).trim();
        }
        try {
            return Math.max(0, Integer.parseInt(trimmed));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
