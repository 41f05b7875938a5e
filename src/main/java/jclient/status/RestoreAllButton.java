/*
 * A status bar button whose click hands the work to WindowButtonBar.restoreAllWindows. The private
 * constructor sets its look and tooltip and registers the button as its own action listener.
 */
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
 * Status bar button that restores every application frame and dialog.
 */
class RestoreAllButton extends JButton implements ActionListener {
    private RestoreAllButton() {
        setUI(ComponentUiFactory.createUI(this));
        setIcon(ComponentUtils.toIcon(Icons.MAXIMIZE.getImage()));
        setToolTipText(Language.a("Restore_all_windows"));
        ComponentUtils.applyStyle(this);
        addActionListener(this);
    }

    /**
     * The argument is ignored; the bar passes null.
     */
    RestoreAllButton(MinimizeFramesTask minimizeFramesTask) {
        this();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The bar does all the restoring; the event itself is not read.
        WindowButtonBar.restoreAllWindows();
    }
}
