/*
 * Waits for two inputs, a security-definition response and a title/message pair, and then starts a
 * ready task. Each setter records its input under the object's lock and rechecks readiness. The
 * ready task is posted to the Swing event thread with this gate as its argument.
 */
package trader.order.confirm.muni;

import javax.swing.SwingUtilities;

import jsecdef.SecdefResponse;

import jutils.StringUtils;

public class ReadinessGate
{
   private boolean fileLoaded;
   private SecdefResponse file;
   private boolean textLoaded;
   private String title;
   private String message;
   final ComparableBondsPanel2 owner;


   public ReadinessGate(ComparableBondsPanel2 owner)
   {  this.owner = owner;
   }

   public final String getTitle()
   {
      return title;
   }

   public final String getMessage()
   {
      return message;
   }

   public boolean isTextLoaded()
   {
      return textLoaded;
   }

   public synchronized void setFile( SecdefResponse file)
   {
      fileLoaded = true;
      this.file = file;

      notifyIfReady();
   }

   public synchronized void setText( String title, String message)
   {
      textLoaded = true;
      this.title = title;
      this.message = message;

      notifyIfReady();
   }

   private synchronized void notifyIfReady()
   {  StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      if (!fileLoaded)
      {
         return;
      }

      // With flags set, both the file and the text are required. With flags null the file alone is
      // enough. Since every setter rechecks, the task can be posted more than once: with flags
      // null, setFile and then setText each post it.
      if (flags != null && !textLoaded)
      {
         return;
      }

      onReady();
   }

   private void onReady()
   {
      // ensure EDT
      SwingUtilities.invokeLater(
         new dividendsSplitsKey(
             this));
   }

   static SecdefResponse getFile(
        ReadinessGate gate)
   {
      return gate.file;
   }
}
