package scanner;

import javax.swing.SwingUtilities;

import jconnection.MessageHandler2;

import jfix.ProxyMessage;

import solleza.xml.XmlPayload;

/**
 * Takes the server's scanner messages on the session's connection - the parameters (10002, when
 * they carry their document; quotes use the same kind) and scan results (10005) - and hands them
 * to the registry on the event thread, where the scanner tabs show them.
 */
class ScanMessageHandler implements MessageHandler2 {

    private final ScannerSubscriptions registry;

    ScanMessageHandler(ScannerSubscriptions registry) {
        this.registry = registry;
    }

    @Override
    public boolean isMessageType(int type) {
        return type == 10002 || type == 10005;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        if (msg.getField(XmlPayload.XML_DATA) == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> registry.handleScanMessage(msg));
    }
}
