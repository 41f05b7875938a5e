package trader.common;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * An icon kept in the look and feel defaults, loaded from the class path on first use. Being a
 * UIResource, it is replaced when the look and feel changes.
 */
public final class IconResource implements UIResource {

    private final String path;
    private Icon icon;

    /** An icon read from the class path resource at the path. */
    public IconResource(String path) {
        this.path = path;
    }

    /** An icon already loaded. */
    public IconResource(Icon icon) {
        this.path = null;
        this.icon = icon;
    }

    /** The icon; an empty image icon when the resource cannot be found. */
    public synchronized Icon getIcon() {
        if (icon == null) {
            URL url = path == null ? null : IconResource.class.getResource(path.startsWith("/") ? path : "/" + path);
            icon = url != null ? new ImageIcon(url) : new ImageIcon();
        }
        return icon;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "IconResource[" + path + "]";
    }
}
