/*
 * Base hotkey action that holds its own description, key, state sink, typed input and status
 * label, and runs in financial data mode. Everything except the description is set from outside
 * after construction. The handler, key, input and status fields are transient, so they are left
 * out of serialized state.
 */
package pelbetec.privatehk;

import jclient.ApplicationMode;

import pelbetec.HotkeyAction;

import twslaunch.jutils.StateSink;

public abstract class PrivateHotkeyAction extends HotkeyAction {
    private transient StateSink handler;
    private transient String key;
    private final String m_description;

    @Override
    public String getDescription() { return m_description; }

    /**
     * Subclasses read the sink through this getter; it stays null until setHandler is called.
     */
    protected StateSink getHandler() { return handler; }

    @Override
    protected String getKey() { return key; }

    public void setHandler(StateSink s) { handler = s; }

    @Override
    public void setKey(String key) { this.key = key; }

    private transient String input;
    private transient javax.swing.JLabel status;

    /** The text typed for the action, such as the value it is to set. */
    public String getInput() { return input; }

    public void setInput(String input) { this.input = input; }

    /** The line the action reports its outcome on; made on first use. */
    public javax.swing.JLabel getStatus() {
        if (status == null) {
            status = new javax.swing.JLabel();
        }
        return status;
    }

    public PrivateHotkeyAction(String description) {
        // No tag is passed to the superclass, and getDescription returns the string given here
        // instead.
        super((String)null, ApplicationMode.FINANCIAL_DATA);
        m_description = description;
    }

    private static int guard;
    static {
        if (getGuard() != 0) setGuard(94);
    }

    public static void setGuard(int n) {
        guard = n;
    }

    public static int getGuard() {
        return guard;
    }

    public static int defaultCode() {
        // Returns 92 while guard is zero and 0 once setGuard has stored any other value.
        return (getGuard() == 0) ? 92 : 0;
    }
}
