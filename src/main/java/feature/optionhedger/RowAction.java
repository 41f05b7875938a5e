package feature.optionhedger;

import jtable.basic.ColumnLayout2;

/**
 * An action the hedge table runs on one of its rows, for the columns of the given layout.
 */
public abstract class RowAction<T> implements trader.common.ui.WatermarkStyle {
    private final ColumnLayout2 layout;

    protected RowAction(ColumnLayout2 layout) {
        this.layout = layout;
    }

    public ColumnLayout2 getLayout() {
        return this.layout;
    }

    /**
     * The watermark of the window the action's content shows in: the account the options are
     * written for, else the content's name.
     */
    @Override
    public String watermarkText(belvalio.AbstractContent content, feature.group.GroupFrame anchor) {
        jalrotor.def.AccountSpec account = jclient.ClientContext.getInstance().currentAccount();
        if (account != null) {
            return account.toString();
        }
        return content != null && content.hasName() ? content.getName() : "";
    }

    /** Lets the user choose the options to write for the row. */
    public abstract void writeOptions(T row);
}
