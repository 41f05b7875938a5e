package trader.order.proc;

/**
 * A check callback that also hears whether the user asked to remember the answer, so the same
 * check is not asked again.
 */
interface RememberAnswerCallback extends ResultCallback {

   /** The user ticked or cleared "remember my answer". */
   void onFlagChanged(boolean value);

   default void setRemembered(boolean remembered) {
      onFlagChanged(remembered);
   }
}
