package jclient.page;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the page menus, loaded from the class path folder /icons/page/; an icon whose image
 * is missing is a blank 16x16 placeholder.
 */
public final class PageIcons {

    public static final Icon COPY_ICON = load( "copy.png");
    public static final Icon PASTE_ICON = load( "paste.png");
    public static final Icon HELP_ICON = load( "help.png");
    public static final Icon TICKER_ICON = load( "ticker.png");
    public static final Icon WORKSPACE_ICON = load( "workspace.png");
    public static final Icon MUTUAL_FUND_ICON = load( "mutual_fund.png");

    private PageIcons() {
    }

    private static Icon load( String name) {
        URL url = PageIcons.class.getResource( "/icons/page/" + name);
        if ( url != null) {
            return new ImageIcon( url);
        }
        return new ImageIcon( new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
