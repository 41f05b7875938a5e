package jconnection;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jconnection.usermsg.SessionTag;

import jfix.ProxyMessage;

/**
 * Takes the server's notice messages and shows each one to the user on the event thread.
 */
public class MessageHandler implements MessageHandler2 {

    /** Application type (tag 6040) of a server notice. */
    public static final int NOTICE_MESSAGE_TYPE = SessionTag.encode("SN");

    /** Tag of the notice text. */
    private static final int TEXT_TAG = 58;

    /** The session the notices are shown for. */
    final ClientContext connection;

    public MessageHandler(ClientContext connection) {
        this.connection = connection;
    }

    /** Starts taking the notices the connection receives. */
    public void attach(Connection source) {
        source.addMessageHandler(this);
    }

    /** Stops taking the notices of the connection. */
    public void detach(Connection source) {
        source.removeMessageHandler(this);
    }

    @Override
    public boolean isMessageType(int type) {
        return type == NOTICE_MESSAGE_TYPE;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        SwingUtilities.invokeLater(new ShowNoticeTask(this, msg.getField(TEXT_TAG)));
    }
}
