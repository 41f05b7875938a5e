/*
 * Keeps one tax optimizer window in a static field and shows contracts in it from the Swing event
 * thread. show makes a fresh window once the old one is disposed. The window's constructor builds
 * and starts the web page, and open queues the account, the contract and the load on the page. The
 * page asks whether to replace a loaded page through createConfirmationFuture and then
 * showConfirmation, and the user's answer completes that future.
 */
package feature.taxoptimizer;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.webapp.WebAppCallback;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;

import ji18n.Language;

import pelbetec.selection.SelectionContext;

/** Opens the tax optimizer page for a contract of the session's account, in one window per session. */
public final class ShowTaxOptimizerAction {
   private static final Logger LOG = LogManager.getLogger(ShowTaxOptimizerAction.class);
   /**
    * Read and written only on the event thread, since show moves there first.
    */
   private static TaxOptimizerWindow window;

   private ShowTaxOptimizerAction() {
   }

   /**
    * Shows the contract in the tax optimizer window, opening the window when none is open; with
    * toFront the window is brought before the others.
    */
   public static void show(Contract2 contract, SelectionContext context, boolean toFront) {
      // Calls from other threads are posted back with the same arguments, so the window field is
      // never raced.
      if (!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(() -> show(contract, context, toFront));
         return;
      }
      // isDisplayable turns false once the window is disposed on close, so a closed window is
      // replaced rather than reused.
      if (window == null || !window.isDisplayable()) {
         window = new TaxOptimizerWindow();
      }
      window.open(contract, toFront);
   }

   /** The window holding the page; it asks before a loaded account's page is replaced. */
   private static final class TaxOptimizerWindow extends JFrame implements WebappHolder {
      private static final long serialVersionUID = 1L;
      private final WebappContext context = new WebappContext();
      private final TaxOptimizerWebapp page;
      private WebAppCallback callback;
      private CompletableFuture<Boolean> confirmation;
      private String url;
      private int reloadDelay;

      TaxOptimizerWindow() {
         super(Language.get("Tax_Optimizer"));
         page = new TaxOptimizerWebapp(this, context);
         page.buildLayout();
         getContentPane().setLayout(new BorderLayout());
         getContentPane().add(page, BorderLayout.CENTER);
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
               // Runs after DISPOSE_ON_CLOSE has disposed the frame, so the page is torn down
               // along with it.
               page.destroy();
            }
         });
         setSize(1000, 700);
         setLocationRelativeTo(ClientContext.getInstance().getMainFrame());
         page.start();
      }

      void open(Contract2 contract, boolean toFront) {
         AccountSpec account = ClientContext.getInstance().getAccount();
         // The account is read here on the event thread and captured; the page sets it before it
         // requests the contract and starts loading.
         page.runAsync(() -> {
            if (account != null) {
               page.setAccount(account.getAccount());
            }
            context.requestContract(contract);
            page.startLoading();
         });
         setVisible(true);
         if (toFront) {
            toFront();
         }
      }

      @Override
      public CompletableFuture<Boolean> createConfirmationFuture() {
         // Each call replaces the pending future; showConfirmation completes the last one made.
         confirmation = new CompletableFuture<>();
         return confirmation;
      }

      @Override
      public void showConfirmation() {
         // The future is captured before the dialog is posted, so a later createConfirmationFuture
         // cannot redirect this answer. YES completes it with true; any other choice, including
         // closing the dialog, completes it with false.
         CompletableFuture<Boolean> answer = confirmation;
         SwingUtilities.invokeLater(() -> {
            int choice = JOptionPane.showConfirmDialog(this, Language.get("Tax_Optimizer_replace_page"), getTitle(), JOptionPane.YES_NO_OPTION);
            if (answer != null) {
               answer.complete(choice == JOptionPane.YES_OPTION);
            }
         });
      }

      @Override
      public void setUrl(String url) {
         this.url = url;
      }

      @Override
      public void setReloadDelay(int delayMillis) {
         this.reloadDelay = delayMillis;
         LOG.debug("Tax optimizer page reloads after {} ms", reloadDelay);
      }

      @Override
      public void setCallback(WebAppCallback callback) {
         this.callback = callback;
      }

      @Override
      public URL getUrl() throws MalformedURLException {
         // A null URL string yields null; a malformed one throws MalformedURLException.
         return url == null ? null : new URL(url);
      }

      @Override
      public void sendMessage(org.json.h message) {
         LOG.debug("Tax optimizer page message for {}: {}", callback, message);
      }
   }
}
