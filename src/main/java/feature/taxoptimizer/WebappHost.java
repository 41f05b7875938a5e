package feature.taxoptimizer;

/**
 * A web page that shows one account's data: the tab drives it through these calls when the
 * account or contract changes, and when it is shown or closed.
 */
public interface WebappHost {

   /** The account the next load is for. */
   void setAccount(String account);

   String getAccount();

   /** Starts loading the page for the current contract and account. */
   void startLoading();

   /**
    * Runs a change of contract or account off the event thread; the page decides whether it
    * reloads for it or runs the change as is.
    */
   void runAsync(Runnable change);

   /** Releases the page when its tab closes. */
   void destroy();
}
