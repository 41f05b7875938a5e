package feature.volatilitylab.ui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The overflow button at the end of a strip panel, shown when not all chosen values fit: a click
 * runs the strip's callback, which opens the full choice.
 */
class JournalEditorListener extends JButton implements ActionListener {
    private static final long serialVersionUID = 1L;

    final AbstractStripPanel<?, ?> owner;

    JournalEditorListener(AbstractStripPanel<?, ?> owner) {
        super("\u00bb");
        this.owner = owner;
        setMargin(new Insets(0, 2, 0, 2));
        setFocusable(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Runnable callback = owner.callback;
        if (callback != null) {
            callback.run();
        }
    }
}
