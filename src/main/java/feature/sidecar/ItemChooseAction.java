package feature.sidecar;

/**
 * Makes an item the chosen one of its list tab; the tab runs it through {@link ListTab#execute}.
 */
class ItemChooseAction<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> implements Runnable {
    final SidecarListPanel<Win, Data, Id> panel;
    final Data item;

    ItemChooseAction(SidecarListPanel<Win, Data, Id> panel, Data item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void run() {
        panel.getTab().notifySelection(item, panel);
    }
}
