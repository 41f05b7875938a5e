package trader.common;

/** After a selector with a route contract was added, its book shows it with its data. */
class SelectorInsertedTask implements Runnable {
    final OrderRecordsPanel panel;
    final ItemList item;

    SelectorInsertedTask(OrderRecordsPanel panel, ItemList item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void run() {
        panel.publishDepth();
        PanelOwner.refresh(panel.owner);
    }
}
