package feature.company.fundamentals.logic;

import javax.swing.JComponent;

/**
 * The state of a fundamentals window's view: the view it belongs to and whether that view must be
 * brought up to date with the manager's record, for instance after a change while hidden.
 */
public class FundamentalsState {

    /** The view of a fundamentals window as its state sees it. */
    public interface View {

        /** The company field, which takes the focus after a company change. */
        JComponent getEditor();

        /** Tells the user that the fundamentals are offered for stocks only. */
        void onlyAvailableForStocks();

        /** Shows the manager's record again. */
        void refresh();
    }

    private final View view;
    private volatile boolean stale;

    public FundamentalsState(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** Marks the view as behind the manager's record; the next refresh brings it up to date. */
    public void invalidate() {
        stale = true;
    }

    public void onlyAvailableForStocks() {
        view.onlyAvailableForStocks();
    }

    static boolean needsRefresh(FundamentalsState state) {
        return state != null && state.stale;
    }

    static void refresh(FundamentalsState state) {
        state.stale = false;
        state.view.refresh();
    }
}
