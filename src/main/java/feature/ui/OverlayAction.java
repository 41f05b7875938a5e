package feature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** What an overlay does when it is clicked: runs the task set on it. */
public class OverlayAction implements ActionListener {
    private Runnable action;

    public void setAction(Runnable action) {
        this.action = action;
    }

    public Runnable getAction() {
        return action;
    }

    /** Runs the task, if one is set. */
    public void perform() {
        Runnable task = action;
        if (task != null) {
            task.run();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }
}
