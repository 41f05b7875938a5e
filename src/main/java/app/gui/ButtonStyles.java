package app.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;

import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.res.color.Theme;

import calvarel.ia.gui.LookAndFeelKeys;

/**
 * Styles buttons the way the look and feel's button UI reads them: size, style and color class as
 * client properties, with the colors given taking effect at once.
 */
public final class ButtonStyles {

  public static final String SIZE_PROPERTY = "LFSize";
  public static final String STYLE_PROPERTY = "LFStyle";
  public static final String COLOR_PROPERTY = "LFColor";
  public static final String THEME_PROPERTY = "LFTheme";

  private ButtonStyles() {
  }

  /**
   * Gives the button the size, style and color class, and the further properties (keys such as
   * the prefixed color keys). A small button takes a font two points smaller; a borderless one
   * paints no border.
   */
  public static void applyLookAndFeel(AbstractButton b, LookAndFeelKeys.LFSize size, LookAndFeelKeys.LFStyle style,
      LookAndFeelKeys.LFColor color, Map<String, Object> props) {
    b.putClientProperty(SIZE_PROPERTY, size);
    b.putClientProperty(STYLE_PROPERTY, style);
    b.putClientProperty(COLOR_PROPERTY, color);
    if (props != null) {
      props.forEach(b::putClientProperty);
      Object bg = props.get(UIColorBag.ColorKey.BACKGROUND.getPrefixed());
      if (bg instanceof Color) {
        b.setBackground((Color) bg);
      }
    }
    Font f = b.getFont();
    if (f != null && size == LookAndFeelKeys.LFSize.SMALL) {
      b.setFont(f.deriveFont(Math.max(8f, f.getSize2D() - 2f)));
    } else if (f != null && size == LookAndFeelKeys.LFSize.LARGE) {
      b.setFont(f.deriveFont(f.getSize2D() + 2f));
    }
    if (style == LookAndFeelKeys.LFStyle.BORDERLESS) {
      b.setBorderPainted(false);
      b.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    }
    b.setOpaque(b.getBackground() != null && style != LookAndFeelKeys.LFStyle.ICON_ONLY);
    b.revalidate();
    b.repaint();
  }

  /** Marks the button with the theme and sets the colors given; a null color keeps the button's. */
  public static void applyTheme(AbstractButton b, Theme theme, Color background, Color foreground) {
    b.putClientProperty(THEME_PROPERTY, theme);
    if (background != null) {
      b.setBackground(background);
    }
    if (foreground != null) {
      b.setForeground(foreground);
    }
    b.repaint();
  }
}
