package jclient;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;

import feature.description.Description;

/**
 * Borderless window that shows the description of one contract. A pinned window stays open when
 * the row it was opened for loses focus.
 */
public class PopupWindow extends JWindow {
    private static final long serialVersionUID = 1L;

    /** Whether the window is pinned open. */
    public static final class State {
        private volatile boolean pinned;

        public boolean isPinned() {
            return pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }
    }

    private final State state = new State();
    private final JTextArea text = new JTextArea();
    private volatile Description description;

    public PopupWindow(Window owner) {
        super(owner);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
    }

    public State getState() {
        return state;
    }

    /** Shows the description and remembers it for later refreshes. */
    public void load(Description description) {
        this.description = description;
        refresh();
    }

    /** Redraws the text of the loaded description. */
    public void refresh() {
        Description d = description;
        text.setText(d == null ? "" : d.getText());
        text.setCaretPosition(0);
    }

    /** The conid of the shown contract; 0 when none is loaded. */
    public int getConid() {
        Description d = description;
        Contract2 c = d == null ? null : d.getContract();
        return Contract2.isNull(c) ? 0 : c.getConid();
    }

    public boolean showsConid(int conid) {
        return conid != 0 && getConid() == conid;
    }

    /** True when the window shows the contract of the row. */
    public boolean shows(OrderRow row) {
        return row != null && row.getContract() != null && showsConid(row.getContract().getConid());
    }
}
