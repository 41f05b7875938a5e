package feature.fyi;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.ClientContext;

import jutils.thread.DelayedRunner;

/**
 * Panel that shows either the FYI list or the detail of one item; the actions of this package
 * switch between the two views and ask for a reload through the refresher.
 */
class RowModel extends JPanel {
   private static final int REFRESH_DELAY_MS = 250;

   private final JPanel listPanel = new JPanel(new BorderLayout());
   private final JPanel detailPanel = new JPanel(new BorderLayout());
   private final DelayedRunner refresher;
   /** Sends the read state changes made in the list's rows. */
   private final MessageSender messageSender = new MessageSender(RowModel::getContext);

   /**
    * @param reload reloads the items into the list panel; run on the event thread a short delay
    *               after each refresh request
    */
   RowModel(Runnable reload) {
      super(new BorderLayout());
      JPanel views = new JPanel();
      views.setLayout(new BoxLayout(views, BoxLayout.Y_AXIS));
      views.add(this.listPanel);
      views.add(this.detailPanel);
      this.detailPanel.setVisible(false);
      add(views, BorderLayout.CENTER);
      this.refresher = new DelayedRunner("FYI refresh", REFRESH_DELAY_MS, () -> {
         reload.run();
         revalidate();
         repaint();
      });
   }

   /** The client context the FYI settings are read from. */
   static ClientContext getContext() {
      return ClientContext.instance();
   }

   static JPanel getListPanel(RowModel model) {
      return model.listPanel;
   }

   static JPanel getDetailPanel(RowModel model) {
      return model.detailPanel;
   }

   static DelayedRunner getRefresher(RowModel model) {
      return model.refresher;
   }

   static MessageSender getMessageSender(RowModel model) {
      return model.messageSender;
   }
}
