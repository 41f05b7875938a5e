package feature.fyi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.common.db.ListChangeEvent;
import feature.common.db.ListChangeListener;
import feature.sidecar.ListBaseSidecarWindow;
import feature.sidecar.ListTab;

import trader.common.ComponentUtils;

/**
 * The list page of the FYI sidecar: one row per item, built once per item, stacked top down.
 * While active it follows the tab's changes so the rows show the items' read state.
 */
class FyiItemsPanel extends JPanel implements ListChangeListener<FyiItem> {
   /** The colours used when the sidecar passes none: the panel background and a faint separator. */
   private static final FYINotificationsSidecarWindow.FYIExpandableSchema DEFAULT_SCHEMA = new FYINotificationsSidecarWindow.FYIExpandableSchema() {
      @Override
      public Color colorBg() {
         return ComponentUtils.getPanelBackground();
      }

      @Override
      public Color lineColorBg() {
         Color bg = ComponentUtils.getPanelBackground();
         return bg == null ? Color.GRAY : bg.darker();
      }
   };

   private final FYISidecarPanel owner;
   private final ListBaseSidecarWindow<FyiItem, String> sidecar;
   private final ListTab<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> page;
   private final FYINotificationsSidecarWindow.FYIExpandableSchema schema;
   private final JPanel contentPanel = new JPanel();
   private final List<FyiItem> items;
   private final Map<String, JPanel> rows = new LinkedHashMap<>();
   private boolean active;

   /**
    * @param schema the colours of the rows; null for the panel's default colours
    */
   FyiItemsPanel(FYISidecarPanel owner, ListBaseSidecarWindow<FyiItem, String> sidecar, ListTab<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> page, FYINotificationsSidecarWindow.FYIExpandableSchema schema) {
      super(new BorderLayout());
      this.owner = owner;
      this.sidecar = sidecar;
      this.page = page;
      this.schema = schema == null ? DEFAULT_SCHEMA : schema;
      this.items = new ArrayList<>(page.getItems());
      setOpaque(false);
      this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.PAGE_AXIS));
      this.contentPanel.setOpaque(false);
      this.contentPanel.setFont(sidecar.getFont());
      add(this.contentPanel, BorderLayout.NORTH);
   }

   /** The panel the item rows are added to. */
   JPanel getContentPanel() {
      return this.contentPanel;
   }

   /** Whether the panel was built for the same items, in the same order. */
   static boolean hasSameItems(FyiItemsPanel panel, List<? extends FyiItem> items) {
      return panel.items.equals(new ArrayList<FyiItem>(items));
   }

   /** The row for the item; null when the panel already has a row for it. */
   static JPanel buildItemPanel(FyiItemsPanel panel, FyiItem item) {
      if (panel.rows.containsKey(item.getId())) {
         return null;
      }
      JPanel row = FYISidecarPanel.newItemPanel(panel.owner, item, panel.schema);
      panel.rows.put(item.getId(), row);
      return row;
   }

   /** Dismisses every listed item: it counts as read and is no longer shown. */
   void dismissAll() {
      for (FyiItem item : this.items) {
         item.setRead(true);
         item.setVisible(false);
      }
      this.rows.clear();
      this.contentPanel.removeAll();
      this.contentPanel.revalidate();
      this.contentPanel.repaint();
   }

   /** Starts following the tab. */
   void activate() {
      if (!this.active) {
         this.active = true;
         this.page.addListener(this);
      }
   }

   /** Stops following the tab. */
   void deactivate() {
      if (this.active) {
         this.active = false;
         this.page.removeListener(this);
      }
   }

   @Override
   public void onListChanged(ListChangeEvent<FyiItem> event) {
      this.contentPanel.repaint();
   }

   ListBaseSidecarWindow<FyiItem, String> getSidecar() {
      return this.sidecar;
   }
}
