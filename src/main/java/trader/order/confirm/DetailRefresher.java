/*
 * Shows the detail view's pending content again when run. With the alternate flag non-zero, it
 * first returns if nothing is pending.
 */
package trader.order.confirm;

class DetailRefresher implements Runnable {
    final OrderPanelModel owner;

    DetailRefresher(OrderPanelModel model) {
        this.owner = model;
    }

    @Override
    public void run() {
        int pres6 = ControlFlags.altState();

        DetailView view = OrderPanelModel.getDetailView(owner);
        if (pres6 != 0) {
            if (view.getPending() == null) {
                return;
            }
            view = OrderPanelModel.getDetailView(owner);
        }
        view.show(OrderPanelModel.getDetailView(owner).getPending());
    }
}
