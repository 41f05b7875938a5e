package jfa.allocations.tool.win;

/**
 * The window an allocation tool is shown in, as the panel that opened it sees it.
 */
public interface AllocationViewer {

    /** Brings the window forward and gives it the focus. */
    void requestFocus();
}
