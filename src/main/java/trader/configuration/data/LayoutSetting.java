package trader.configuration.data;

import jclient.ClientContext;
import jcolumn.Layout;
import trader.common.tag.Tags;

/**
 * A configuration entry holding one layout of a window, known by the layout's title, and whether
 * it is one of the window's main layouts.
 */
public class LayoutSetting implements ConfigData {

    private final ClientContext context;
    private final Layout layout;
    private final Tags title;
    private final boolean main;

    public LayoutSetting(ClientContext context, Layout layout, Tags title) {
        this(context, layout, title, false);
    }

    public LayoutSetting(ClientContext context, Layout layout, Tags title, boolean main) {
        this.context = context;
        this.layout = layout;
        this.title = title;
        this.main = main;
    }

    @Override
    public String getName() {
        return title.getDisplayText();
    }

    public ClientContext getContext() {
        return context;
    }

    public Layout getLayout() {
        return layout;
    }

    public boolean isMain() {
        return main;
    }
}
