/*
 * Sidecar panel that shows FYI items as a list of expandable item panels with a footer of two
 * buttons. wrapPage replaces the list panel when the page's items differ from the shown ones and
 * queues a second pass that fills it. createItemPanel wraps each item with a separator line and,
 * before the first activation, remembers an unread one; activate then schedules an ItemList task
 * for it. setActive keeps one expanded detail at a time, and static accessors let helper classes
 * of the package read and set the private state.
 */
package feature.fyi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

import veldaren.ScrollPaneUtils;
import veldaren.plaf.ColorTransforms;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.HorizontalLine;
import trader.common.HorizontalLine.Type;

import twslaunch.jutils.ColorTools;
import twslaunch.jutils.thread.DelayedTask;

final class FYISidecarPanel extends feature.sidecar.ListBaseSidecarPanel<feature.sidecar.ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> {

   /**
    * Case-insensitive match of an http or https link running up to the next whitespace; group 1 is
    * the whole link.
    */
   public static final String LINK_PATTERN = "(?i)(https?://[^\\s]*)";
   /**
    * Anchor template: %s takes the link colour as hex, and both $1 refer to the matched link in a
    * regex replacement.
    */
   public static final String LINK_FORMAT = "<a style=\"color:%s\" href=\"$1\">$1</a>";

   private static final String NOT_INITIALIZED_MESSAGE = "Not yet initialized";

   private static final int MAX_VISIBLE_ITEMS = 10;
   private static final Logger LOG = LogManager.getLogger(FyiModel.class);

   /**
    * Item whose detail is currently shown; setActive collapses it when a different item takes
    * over.
    */
   private FyiItemPanel activeDetail;
   private final FYISidecar context;
   private final TransferPosition primaryButton = new TransferPosition();
   private final TransferPosition secondaryButton = new ComboPanel();

   /**
    * Created by wrapPage on first use and replaced whenever the page's items differ from the ones
    * it shows.
    */
   private FyiItemsPanel listPanel = null;
   /**
    * True until the first activation; while it is true, createItemPanel may record an unread item
    * as pending.
    */
   private boolean expanded = true;
   /**
    * Unread item panel recorded by createItemPanel; each later unread one overwrites it, so the
    * last one created wins.
    */
   private FyiItemPanel pendingItem;

   FYISidecarPanel(FYISidecar context) {
      super(context);
      this.context = context;
   }

   @Override
   protected JComponent wrapPage(feature.sidecar.ListTab<feature.sidecar.ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> page) {
      // With a non-zero mode, a fresh list panel is returned empty, and the queued refreshItems
      // calls wrapPage again. That pass finds the same items and adds one row per item. For
      // example, a page of three items first shows an empty panel and gets its three rows on the
      // next pass.
      int mode = Scheduler.getMode();
      if (mode != 0) {
         // A new panel is built only when none exists yet or FyiItemsPanel.hasSameItems reports a
         // difference, so repeated calls with the same items reuse the current panel.
         if (this.listPanel == null || !FyiItemsPanel.hasSameItems(this.listPanel, page.getItems())) {
            this.listPanel = new FyiItemsPanel(this, this.getSidecar(), page, null);
            // the new list panel is filled on a later pass
            StringUtils.invokeLater(() -> this.refreshItems(page));
            return this.listPanel;
         }
      } else {
         StringUtils.invokeLater(() -> this.refreshItems(page));
      }

      // Reached with an existing panel for the same items: each item is turned into a row by
      // FyiItemsPanel.buildItemPanel and appended, and a null row is skipped. For example, three
      // items of which one yields null add two rows.
      Iterator iterator = page.getItems().iterator();

      while (iterator.hasNext()) {
         FyiItem item = (FyiItem) iterator.next();
         JPanel pnl = FyiItemsPanel.buildItemPanel(this.listPanel, item);
         // With a zero mode the loop stops at the first item and returns the panel without adding
         // a row.
         if (mode == 0) {
            return this.listPanel;
         }

         if (pnl != null) {
            this.listPanel.getContentPanel().add(pnl);
         }
      }

      // Runs after the rows are added, so the enclosing scroll pane is set up and the panel laid
      // out with its full content.
      this.updateScrollPolicy();
      return this.listPanel;
   }

   @Override
   public Component createFooter() {
      // Only the primary button gets the mouse listener; the secondary button may be null and is
      // then left out.
      JButton pBtn = this.primaryButton.createButton();
      pBtn.addMouseListener(new PrimaryButtonMouseListener(this));
      JButton sBtn = this.secondaryButton.createButton();
      JPanel buttonsPanel = new JPanel();
      buttonsPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
      buttonsPanel.setOpaque(false);
      // BoxLayout axis 2 is LINE_AXIS, so the buttons sit in a row that follows the component
      // orientation.
      buttonsPanel.setLayout(new BoxLayout(buttonsPanel, 2));
      // With the alternate mode at zero, the secondary button, stripped of its border, comes
      // before the primary one; otherwise the footer stays empty.
      if (Scheduler.getAlternateMode() == 0) {
         if (sBtn != null) {
            buttonsPanel.add(sBtn);
            sBtn.setBorder(null);
         }
         buttonsPanel.add(pBtn);
      }

      return buttonsPanel;
   }

   @Override
   public Color getAccentColor() {
      // The owning sidecar's theme colour is used; the blue primary colour is chosen only when
      // there is no sidecar and the mode is non-zero.
      return this.context == null && Scheduler.getMode() != 0 ? ModernLookAndFeel.BLUE_PRIMARY.getColor() : this.context.getThemeColor();
   }

   @Override
   public void activate() {
      super.activate();
      // With the alternate mode at zero, the list panel is activated too if it exists.
      if (Scheduler.getAlternateMode() == 0) {
         if (this.listPanel != null) {
            this.listPanel.activate();
         }

         // only on the first activation: the remembered item is handed on after a short delay
         if (this.expanded) {
            // Cleared before scheduling, so later activations schedule nothing and newly created
            // item panels no longer become pending.
            this.expanded = false;
            if (Scheduler.getAlternateMode() == 0 && this.pendingItem != null) {
               // The ItemList task receives this panel and runs after a delay of 300.
               DelayedTask.schedule(300, new ItemList(this));
            }
         }
      }

      // Applied on every activation, whichever branch ran above.
      this.updateScrollPolicy();
   }

   private void updateScrollPolicy() {
      // With a non-zero mode the scroll pane, when this panel sits in one, always shows its
      // vertical bar and the panel is revalidated; FYIShowDetailAction and FYIShowListAction set
      // the bar to as-needed instead.
      JScrollPane scroll = ScrollPaneUtils.getScrollPane((Component) this);
      if (Scheduler.getMode() != 0) {
         if (scroll != null) {
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
         }

         this.revalidate();
      }

   }

   @Override
   public void deactivate() {
      super.deactivate();
      // With the alternate mode at zero, the list panel is deactivated only when it exists.
      if (Scheduler.getAlternateMode() != 0 || this.listPanel != null) {
         this.listPanel.deactivate();
      }

   }

   /**
    * Reached through setActiveItem; with a zero mode the previous item is replaced without being
    * collapsed.
    */
   private void setActive(FyiItemPanel p) {
      // collapse the previously active item when another one takes its place
      if (Scheduler.getMode() != 0 && this.activeDetail != null && this.activeDetail != p && this.activeDetail.isExpanded()) {
         this.activeDetail.collapse();
      }

      this.activeDetail = p;
   }

   /**
    * The second pass queued by wrapPage, run for the same page; the component it returns is
    * discarded.
    */
   private void refreshItems(feature.sidecar.ListTab<feature.sidecar.ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> page) {
      this.wrapPage(page);
   }

   /**
    * Each item panel is registered with the sidecar and wrapped in a bordered panel with the
    * presenter's background. With a non-zero mode a HorizontalLine goes beneath it, and an unread
    * item created before the first activation becomes the pending item. The line carries the item
    * panel's mouse-wheel listener, so the wheel over the separator reaches that same listener.
    */
   private JPanel createItemPanel(FyiItem item, FYINotificationsSidecarWindow.FYIExpandableSchema presenter) {
      FyiItemPanel itemPanel = new FyiItemPanel(this, item, new FYIItemSelectable(this, item), this.context.getItemHeaderStyle(), this.context.getItemBodyStyle());
      this.context.register(itemPanel);
      JPanel itemWrapperPanel = new JPanel(new BorderLayout());
      itemWrapperPanel.setBackground(presenter.colorBg());
      itemWrapperPanel.setBorder(FYISidecarSpacing.ITEM_BORDER);
      // "First" and "Last" are the BorderLayout PAGE_START and PAGE_END constraints, placing the
      // item on top and the line below it.
      itemWrapperPanel.add(itemPanel, "First");
      HorizontalLine line = new HorizontalLine(Type.ANTIALIZING, 3);
      line.setForeground(presenter.lineColorBg());
      line.setOpaque(false);
      line.addMouseWheelListener(itemPanel.getMouseWheelListener());
      if (Scheduler.getMode() != 0) {
         itemWrapperPanel.add(line, "Last");
         if (!item.isRead() && this.expanded) {
            this.pendingItem = itemPanel;
         }
      }

      return itemWrapperPanel;
   }

   /**
    * Sets up a read-only HTML pane on the panel background with no border; honorDisplayProperties
    * makes the pane fall back to its own font and foreground where the HTML gives none.
    */
   static void styleTextPane(JComponent component, JTextPane textPane) {
      textPane.setEditorKit(new HTMLEditorKit());
      textPane.setEditable(false);
      textPane.setBackground(ComponentUtils.getPanelBackground());
      textPane.setSelectionColor(component.getBackground());
      textPane.setBorder(null);
      textPane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
   }

   /**
    * Each http or https link becomes an anchor coloured with the theme's HTML link foreground as
    * hex, and then every newline becomes <BR>. Because a link stops at whitespace, a link followed
    * by a newline ends there, and the newline still turns into <BR>.
    */
   private static String linkify(String input) {
      String hexColor = ColorTools.toHex(ColorTransforms.getColor("MosaicUIColorsHtmlLink.foreground"));
      return input.replaceAll("(?i)(https?://[^\\s]*)", StringUtils.format("<a style=\"color:%s\" href=\"$1\">$1</a>", new String[]{hexColor})).replaceAll("\n", "<BR>");
   }

   /**
    * The static accessors below expose private state and methods to the helper objects that
    * receive this panel, such as PrimaryButtonMouseListener and ItemList.
    */
   static FYISidecar getContext(FYISidecarPanel panel) {
      return panel.context;
   }

   static FyiItemPanel getPendingItem(FYISidecarPanel panel) {
      return panel.pendingItem;
   }

   /**
    * Returns the value just stored, so a caller can assign it and use it in one expression.
    */
   static FyiItemPanel setPendingItem(FYISidecarPanel panel, FyiItemPanel item) {
      panel.pendingItem = item;
      return item;
   }

   static TransferPosition getPrimaryButton(FYISidecarPanel panel) {
      return panel.primaryButton;
   }

   static FyiItemsPanel getListPanel(FYISidecarPanel panel) {
      return panel.listPanel;
   }

   static void setActiveItem(FYISidecarPanel panel, FyiItemPanel item) {
      panel.setActive(item);
   }

   static void refreshScrollPolicy(FYISidecarPanel panel) {
      panel.updateScrollPolicy();
   }

   static Logger getLog() {
      return LOG;
   }

   static String toHtml(String input) {
      return linkify(input);
   }

   static JPanel newItemPanel(FYISidecarPanel panel, FyiItem item, FYINotificationsSidecarWindow.FYIExpandableSchema presenter) {
      return panel.createItemPanel(item, presenter);
   }
}
