package feature.fyi;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import feature.sidecar.ListBaseModel;
import feature.sidecar.ListBaseSidecarWindow;
import feature.sidecar.ListBaseSidecarWindow$Option;
import feature.sidecar.ListTab;

import jclient.ClientConfig;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.sidecar.SidecarContentPanel;

/**
 * The FYI sidecar: opens above its anchor and lists the notifications of the model as expandable
 * item panels, sized to the items it shows. A pinned sidecar stays open when focus leaves it.
 */
final class FYISidecar extends ListBaseSidecarWindow<FyiItem, String> {
   /** The setting that keeps the sidecar open when focus leaves it. */
   static final String PINNED_KEY = "fyi.sidecarPinned";
   private static final int MAX_VISIBLE_ITEMS = 10;

   private final ClientConfig settings;
   private final List<FyiItemPanel> itemPanels = new ArrayList<>();

   @SuppressWarnings("unchecked")
   private FYISidecar(Window owner, Component anchor, ListTab<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> tab, ClientConfig settings) {
      super(owner, null, new FYISidecarLayout(owner, anchor), new ListTab[]{tab}, ListBaseSidecarWindow$Option.NO_TAB_MODE);
      this.settings = settings;
   }

   /** Makes the sidecar for the model's items, with its content built. */
   static FYISidecar create(Window owner, Component anchor, ListBaseModel<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> model, ClientConfig settings) {
      FYISidecar sidecar = new FYISidecar(owner, anchor, new FyiListTab(model), settings);
      sidecar.refresh();
      return sidecar;
   }

   @Override
   protected SidecarContentPanel createContent(Object data) {
      this.itemPanels.clear();
      return new FYISidecarPanel(this);
   }

   /** Whether the user pinned the sidecar open. */
   boolean isPinned() {
      return this.settings != null && this.settings.getBoolean(PINNED_KEY);
   }

   /** The colour the sidecar's highlights are drawn in. */
   Color getThemeColor() {
      Color title = getTitleColor();
      return ModernLookAndFeel.isActive() || title == null ? ModernLookAndFeel.BLUE_PRIMARY.getColor() : title;
   }

   /** The font of an item's headline. */
   Font getItemHeaderStyle() {
      return getFont().deriveFont(Font.BOLD);
   }

   /** The font of an item's text. */
   Font getItemBodyStyle() {
      return getFont().deriveFont(Font.PLAIN);
   }

   /** Keeps the item panel so the sidecar can size itself to the shown items. */
   void register(FyiItemPanel panel) {
      this.itemPanels.add(panel);
   }

   /**
    * The default width, and the height of the first items shown (at most ten) plus the root pane
    * margins, no more than the default height. A new object each time, so callers may change it.
    */
   Dimension getPreferredSidecarSize() {
      int height = 2 * getRootPaneMargin();
      int count = 0;
      for (FyiItemPanel panel : this.itemPanels) {
         if (count++ >= MAX_VISIBLE_ITEMS) {
            break;
         }
         height += panel.getPreferredSize().height;
      }
      int maxHeight = getDefaultHeight();
      return new Dimension(getDefaultWidth(), this.itemPanels.isEmpty() || height > maxHeight ? maxHeight : height);
   }

   @Override
   public void dispose() {
      super.dispose();
      this.itemPanels.clear();
   }
}
