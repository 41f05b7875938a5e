package jfix;

import java.util.zip.CRC32;

/**
 * A signer chaining a checksum over the messages signed since the last reset.
 */
public class SimpleSigner implements MessageSigner {

    private final CRC32 chain = new CRC32();

    @Override
    public synchronized void reset() {
        chain.reset();
    }

    @Override
    public synchronized long sign(byte[] message) {
        if (message != null) {
            chain.update(message, 0, message.length);
        }
        return chain.getValue();
    }
}
