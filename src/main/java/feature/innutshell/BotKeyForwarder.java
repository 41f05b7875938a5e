/*
 * Passes every key event (typed, pressed or released) that no earlier listener consumed on to the
 * content panel of the component that SidecarPanel.getComponentOf returns for the owner. That
 * content panel is cast to BotWebMainPanel.
 */
package feature.innutshell;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import feature.bot.webui.BotWebMainPanel;

class BotKeyForwarder implements KeyListener {
    final SidecarPanel owner;

    BotKeyForwarder(SidecarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        forwardKey(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        forwardKey(e);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        forwardKey(e);
    }

    private void forwardKey(KeyEvent e) {
        if (!e.isConsumed()) {
            Component component = SidecarPanel.getComponentOf(owner);
            // A null component means the owner has no component to receive keys, so the event is
            // dropped.
            if (component != null) {
                ((BotWebMainPanel) SidecarPanel.getComponentOf(owner).getContentPanel()).dispatchKeyEvent(e);
            }
        }
    }

}
