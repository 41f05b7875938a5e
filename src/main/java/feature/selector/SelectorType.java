package feature.selector;

/**
 * The selector kinds that menus built outside the selector file their items under, for example
 * the chart entries of a popup menu.
 */
public final class SelectorType {

   /** Chart entries of menus: they follow the chart feature. */
   public static final SelectorKind CHART = SelectorCategory.CHART;

   private SelectorType() {
   }
}
