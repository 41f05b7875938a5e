package feature.configure.plugins.custom;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.LayoutList;

import trader.common.tag.Tag;

/**
 * The column layouts of a blotter: its primary (orders), secondary (tickets), tertiary (incoming
 * tickets) and optional layouts. Without a name they are the standard ones; with a name they are
 * the user's layouts saved under that name with a suffix, made from the standard ones when asked.
 */
public class CustomLayouts {

    private final Layout primary;
    private final Layout secondary;
    private final Layout tertiary;
    private final Layout optional;

    /** The standard blotter layouts. */
    public CustomLayouts() {
        this.primary = LayoutKeys.BLOTTER_LAYOUT.getLayout();
        this.secondary = LayoutKeys.TICKETS_LAYOUT.getLayout();
        this.tertiary = LayoutKeys.INCOMING_TICKETS.getLayout();
        this.optional = LayoutKeys.ORDER.getLayout();
    }

    /** The user's layouts saved under the name; missing ones are made from the standard ones when create is set. */
    public CustomLayouts(String name, boolean create) {
        LayoutList saved = ClientContext.getInstance().getLayouts();
        this.primary = find(saved, name, LayoutKeys.BLOTTER_LAYOUT, create);
        this.secondary = find(saved, name + " Tickets", LayoutKeys.TICKETS_LAYOUT, create);
        this.tertiary = find(saved, name + " Incoming", LayoutKeys.INCOMING_TICKETS, create);
        this.optional = find(saved, name + " Optional", LayoutKeys.ORDER, create);
    }

    private static Layout find(LayoutList saved, String name, LayoutKeys standard, boolean create) {
        Layout layout = saved.getByName(name);
        if (layout == null) {
            layout = standard.getLayout().copy();
            layout.setName(name);
            if (create) {
                saved.add(layout);
            }
        }
        return layout;
    }

    /** The name of a blotter part's layout: the part's tag before the title. */
    public static String tagPrefixedName(String title, Tag tag) {
        return tag == null ? title : tag.getId() + " " + title;
    }

    public Layout getPrimaryLayout() {
        return primary;
    }

    public Layout getSecondaryLayout() {
        return secondary;
    }

    public Layout getTertiaryLayout() {
        return tertiary;
    }

    public Layout getOptionalLayout() {
        return optional;
    }
}
