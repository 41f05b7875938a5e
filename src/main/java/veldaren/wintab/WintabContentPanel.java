package veldaren.wintab;

import javax.swing.JPanel;

/**
 * The panel a wintab view shows as its content, drawn on the background of the view's color
 * scheme.
 */
public class WintabContentPanel extends JPanel {

   private static final long serialVersionUID = 1L;

   private final transient AbstractWintabView tab;

   public WintabContentPanel(AbstractWintabView tab, WintabColorSchemaStyle style) {
      this.tab = tab;
      if (style != null) {
         setBackground(style.background());
      }
   }

   /** The view the panel belongs to. */
   public AbstractWintabView getTab() {
      return tab;
   }

   /** Releases the panel when its view closes: its components are taken out. */
   public void destroy() {
      removeAll();
   }
}
