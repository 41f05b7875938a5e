package feature.taxoptimizer;

import feature.webapp.WebAppHost;

import java.util.concurrent.CompletableFuture;

/**
 * The window part that holds a web page of an account: it asks the user before a loaded page is
 * replaced, and takes the new address and reload delay of the page.
 */
public interface WebappHolder extends WebAppHost {

   /**
    * A future the holder completes with the user's answer to the confirmation shown next: true
    * to replace the page, false to keep it.
    */
   CompletableFuture<Boolean> createConfirmationFuture();

   /** Shows the question whether the loaded page may be replaced. */
   void showConfirmation();

   /** The address the page loads from now on. */
   void setUrl(String url);

   /** How long, in milliseconds, the holder waits before it reloads the page after a change. */
   void setReloadDelay(int delayMillis);
}
