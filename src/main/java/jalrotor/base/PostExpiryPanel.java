package jalrotor.base;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ji18n.Language;

/**
 * Bar of the account page that opens the post-expiry margin details. The details of the
 * account's margin groups are handed to it as they arrive; the button shows them in a dialog,
 * or a warning while there are none.
 */
public class PostExpiryPanel extends JPanel {
    private final List<Object> details = new ArrayList<>();
    private final JButton button = new JButton(Language.getString("Post_Expiration_Margin_Details"));

    public PostExpiryPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        button.addActionListener(e -> showDetails());
        add(button);
    }

    /** Replaces the details shown, PostExpirationMarginDetailResponse items. */
    public void setDetails(List<?> items) {
        synchronized (details) {
            details.clear();
            if (items != null) {
                details.addAll(items);
            }
        }
    }

    /** Adds the details of one more margin group. */
    public void addDetail(Object item) {
        if (item == null) {
            return;
        }
        synchronized (details) {
            details.add(item);
        }
    }

    /** Opens the dialog on the details known now, on the event thread. */
    public void showDetails() {
        List<Object> copy;
        synchronized (details) {
            copy = new ArrayList<>(details);
        }
        PostExpiryAction action = new PostExpiryAction(this, copy);
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
        } else {
            SwingUtilities.invokeLater(action);
        }
    }
}
