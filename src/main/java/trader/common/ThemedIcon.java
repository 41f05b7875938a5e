package trader.common;

import javax.swing.Icon;

/**
 * An image key that can show a variant for each icon theme. The theme-taking methods pick the
 * theme's variant; a key with no variants shows itself under every theme.
 */
public interface ThemedIcon extends ContextKey {

    /** The variant shown under the theme; by default the key itself. */
    default ContextKey forTheme(Object theme) {
        return this;
    }

    default Icon getIcon(Object theme) {
        return forTheme(theme).getIcon();
    }

    default Icon getRolloverIcon(Object theme) {
        return forTheme(theme).rolloverIcon();
    }

    default Icon getPressedIcon(Object theme) {
        return forTheme(theme).getActiveIcon();
    }
}
