package feature.mifid;

import feature.messages.Message;
import feature.messages.TransparentPanelFactory;

import java.awt.Window;

/**
 * The window of the MiFID single sign-on prompt: the message's HTML text, kept up until a link closes it. Its
 * links run the actions the message sets, which are taken when the window is shown.
 */
class SsoMessageWindow extends TransparentPanelFactory {
    final MIFIDSsoMessage owner;

    SsoMessageWindow(MIFIDSsoMessage owner, Window parent, Message message, String key) {
        super(parent, message, key);
        this.owner = owner;
        String text = message.message();
        setText(text != null && !text.regionMatches(true, 0, "<html", 0, 5) ? "<html>" + text + "</html>" : text);
        // The message is not closable: only its links end it.
        setPinned(true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            setLinkActions(owner.getActions());
        }
        super.setVisible(visible);
    }
}
