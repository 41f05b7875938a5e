package tordenex;

/**
 * Told when the user closed a basket message shown over the order message settings: the shared
 * basket notice, when still open, is closed with it.
 */
class MessageCallback implements Runnable {

  @Override
  public void run() {
    BasketMessages notice = BasketMessages.getInstance();
    if (notice != null) {
      notice.close();
    }
  }
}
