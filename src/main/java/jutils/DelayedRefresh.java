/*
 * Clears the loaded flag of the handler's owning message pane, so that its links accept clicks
 * again.
 */
package jutils;

class DelayedRefresh implements Runnable {
  final LinkHandler parent;

  DelayedRefresh(LinkHandler linkhandler) {
    this.parent = linkhandler;
  }

  @Override
  public void run() {
    HtmlMessagePane.setLoaded(parent.owner, false);
  }

}
