package jclient.status;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.plaf.ButtonUI;

import ji18n.Language;

import veldaren.plaf.ComponentUiFactory;

import trader.common.ComponentUtils;
import trader.common.Icons;

/**
 * Status bar button that minimizes the grouped application frames at once.
 */
class MinimizeAllButton extends JButton implements ActionListener {
    private MinimizeAllButton() {
        setUI(ComponentUiFactory.createUI(this));
        setIcon(ComponentUtils.toIcon(Icons.HIDE.getImage()));
        setToolTipText(Language.a("Minimize_all_windows"));
        ComponentUtils.applyStyle(this);
        addActionListener(this);
    }

    /**
     * The argument is ignored; the bar passes null.
     */
    MinimizeAllButton(MinimizeFramesTask minimizeFramesTask) {
        this();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // No dialog comes back when a frame is restored.
        WindowButtonBar.resetDialog();
    }
}
