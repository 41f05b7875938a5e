package veldaren.async;

/**
 * One status message of an asynchronous window task, as queued for the attention window.
 */
public class StatusMessage {
   public final String message;
   /** Shown at once instead of waiting for the next flush. */
   public final boolean prioritize;
   /** Shown as a splash over the window rather than in the status line. */
   public final boolean splash;
   /** Whether the message reports success. */
   public final boolean success;

   public StatusMessage(String message, boolean prioritize, boolean splash, boolean success) {
      this.message = message;
      this.prioritize = prioritize;
      this.splash = splash;
      this.success = success;
   }

   @Override
   public String toString() {
      return message;
   }
}
