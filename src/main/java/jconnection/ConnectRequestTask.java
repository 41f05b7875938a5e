package jconnection;

/**
 * Runs the work of a routing callback on the event thread, once its route is there.
 */
class ConnectRequestTask implements Runnable {

  final RoutingCallback owner;

  ConnectRequestTask(RoutingCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.callback.execute();
  }
}
