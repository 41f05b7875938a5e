package veldaren;

/**
 * A list of scan types to pick from; the tooltip names the type picked.
 */
public class ScanTypeCombo<T> extends KeyHandler<T> {

    public ScanTypeCombo() {
        super();
        addItemListener(e -> setToolTipText(getSelectedItem() == null ? null : getSelectedItem().toString()));
    }
}
