package feature.fyi;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import twslaunch.trader.common.ExternalBrowser;

import veldaren.ScrollPaneUtils;

/**
 * One notification of the FYI sidecar: its headline with the read marker, and below it the text
 * with its links, shown while the item is expanded. Clicking the headline expands or collapses the
 * item; expanding marks it read and makes it the sidecar's active item.
 */
class FyiItemPanel extends JPanel {
   private final FYISidecarPanel owner;
   private final FyiItem item;
   private final FYIItemSelectable selectable;
   private final JLabel header;
   private final JTextPane body = new JTextPane();
   private final MouseWheelListener wheelForwarder = e -> {
      // passes the wheel on to the enclosing scroll pane, so scrolling does not stop over the item
      JScrollPane scroll = ScrollPaneUtils.getScrollPane(this);
      if (scroll != null) {
         scroll.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, scroll));
      }
   };
   private boolean expanded;

   FyiItemPanel(FYISidecarPanel owner, FyiItem item, FYIItemSelectable selectable, Font headerStyle, Font bodyStyle) {
      super(new BorderLayout());
      this.owner = owner;
      this.item = item;
      this.selectable = selectable;
      setOpaque(false);
      this.header = new JLabel(item.getName(), selectable.getIcon(), JLabel.LEADING);
      this.header.setFont(headerStyle);
      this.header.setToolTipText(item.getLink());
      this.header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      this.header.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            toggle();
         }
      });
      FYISidecarPanel.styleTextPane(this, this.body);
      this.body.setFont(bodyStyle);
      String text = item.getDescription() == null ? "" : item.getDescription();
      this.body.setText("<html><body>" + FYISidecarPanel.toHtml(text) + "</body></html>");
      this.body.addHyperlinkListener(e -> {
         if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            ExternalBrowser.open(e.getURL() != null ? e.getURL().toString() : e.getDescription());
         }
      });
      this.body.addMouseWheelListener(this.wheelForwarder);
      this.header.addMouseWheelListener(this.wheelForwarder);
      this.body.setVisible(false);
      add(this.header, BorderLayout.NORTH);
      add(this.body, BorderLayout.CENTER);
   }

   FyiItem getItem() {
      return this.item;
   }

   boolean isExpanded() {
      return this.expanded;
   }

   /** Shows the text, marks the item read and makes it the active item of the sidecar. */
   void expand() {
      this.expanded = true;
      this.item.setRead(true);
      this.body.setVisible(true);
      FYISidecarPanel.setActiveItem(this.owner, this);
      refresh();
   }

   /** Hides the text again. */
   void collapse() {
      this.expanded = false;
      this.body.setVisible(false);
      refresh();
   }

   private void toggle() {
      if (this.expanded) {
         collapse();
      } else {
         expand();
      }
   }

   /** Shows the read marker as the item's state is now and lays the item out again. */
   void refresh() {
      this.header.setIcon(this.selectable.getIcon());
      this.header.setText(this.item.getName());
      revalidate();
      repaint();
   }

   /** Forwards wheel events to the enclosing scroll pane. */
   MouseWheelListener getMouseWheelListener() {
      return this.wheelForwarder;
   }
}
