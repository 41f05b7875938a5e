package jclient.login;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in the server list selects the highlighted entry and closes the dialog. */
class ServerListKeyListener extends KeyAdapter {

    final ServerSelectionDialog dialog;

    ServerListKeyListener(final ServerSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
            ServerSelectionDialog.select(dialog);
        }
    }
}
