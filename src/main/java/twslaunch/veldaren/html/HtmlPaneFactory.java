package twslaunch.veldaren.html;

/**
 * The HTML pane factory of the order entry panels; it makes the same panes as {@link HtmlFactory}.
 */
public final class HtmlPaneFactory extends HtmlFactory {

    private static final HtmlPaneFactory INSTANCE = new HtmlPaneFactory();

    private HtmlPaneFactory() {
    }

    public static HtmlPaneFactory getInstance() {
        return INSTANCE;
    }
}
