/*
 * Turns a JTextPane into a read-only, borderless, transparent HTML view whose editor kit carries
 * an icon resolver. The static install overloads build that resolver from a ContextKey's icon
 * scaled to a size taken from the pane's font metrics (line height by default). They then install
 * the kit and set the pane's font. The resolver ignores the requested name, so every lookup
 * returns the same key's icon. getViewFactory lazily wraps HTMLEditorKit's own factory in an
 * ImageViewFactory given this kit, and package code reads the resolver through iconResolverOf.
 */
package feature.desktop;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import javax.swing.Icon;
import javax.swing.JTextPane;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.common.ContextKey;

public class DesktopStyles extends HTMLEditorKit {
   private final Function<String, Icon> iconResolver;
   private ViewFactory viewFactory;

   public DesktopStyles(Function<String, Icon> iconResolver) {
      this.iconResolver = iconResolver;
   }

   public static void install(JTextPane pane, ContextKey key, Font font) {
      install(pane, key, font, DesktopStyles::getLineHeight);
   }

   /** Same as install: the pane's links are followed by the key's icon at line height. */
   public static void installLinkIcon(JTextPane pane, ContextKey key, Font font) {
      install(pane, key, font);
   }

   /** Same as install: the pane shows HTML whose images are the key's icon at line height. */
   public static void applyStyle(JTextPane pane, ContextKey key, Font font) {
      install(pane, key, font);
   }

   /** Same as install: the pane's text styles show the key's icon at line height. */
   public static void applyTextStyle(JTextPane pane, ContextKey key, Font font) {
      install(pane, key, font);
   }

   public static void install(JTextPane pane, ContextKey key, Font font, ToIntFunction<FontMetrics> sizeFunction) {
      install(pane, (name) -> {
         // The font's metrics are read each time an icon is resolved, so the size follows the
         // pane's current metrics for that font.
         return createIcon(pane, font, key, sizeFunction, name);
      });
      pane.setFont(font);
   }

   public static void install(JTextPane pane, Function<String, Icon> iconResolver) {
      pane.setContentType("text/html");
      pane.setEditorKit(new DesktopStyles(iconResolver));
      pane.setEditable(false);
      pane.setBorder(null);
      pane.setOpaque(false);
      // This makes the HTML default style use the pane's own font and foreground, so the setFont
      // done by install shows in the rendered text.
      pane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
      // With 0.5, the pane is centered horizontally when placed in a BoxLayout column.
      pane.setAlignmentX(0.5F);
   }

   @Override
   public ViewFactory getViewFactory() {
      StringUtils[] flags = DockableWindow.getFlags();
      // The factory is created on first use and then reused for the life of this kit.
      ViewFactory factory = this.viewFactory;
      if(flags != null) {
         if(factory == null) {
            this.viewFactory = this.createViewFactory();
         }

         factory = this.viewFactory;
      }

      return factory;
   }

   protected ViewFactory createViewFactory() {
      // HTMLEditorKit's standard factory is kept as the delegate for the views the wrapper doesn't
      // produce itself.
      ViewFactory defaultFactory = super.getViewFactory();
      return new ImageViewFactory(this, defaultFactory);
   }

   /**
    * The name argument is unused, so every image name yields the same scaled icon.
    */
   private static Icon createIcon(JTextPane pane, Font font, ContextKey key, ToIntFunction sizeFunction, String name) {
      FontMetrics metrics = pane.getFontMetrics(font);
      // The pixel size comes from sizeFunction on the pane's metrics; for example, with the
      // default getLineHeight and a font 16 pixels high, the icon is scaled to 16.
      return PanelDecorator.scaleIcon(key.getSource(), sizeFunction.applyAsInt(metrics));
   }

   private static int getLineHeight(FontMetrics metrics) {
      return metrics.getHeight();
   }

   static Function iconResolverOf(DesktopStyles styles) {
      return styles.iconResolver;
   }
}
