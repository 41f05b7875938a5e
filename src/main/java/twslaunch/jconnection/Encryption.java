package twslaunch.jconnection;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import twslaunch.jauthentication.crypt.Encryptor;

/**
 * Encrypts outgoing messages with a connection's session cipher. The result is Base64 text, the
 * form the receiving side's decryptor reads.
 */
public final class Encryption {

    private Encryption() {
    }

    /** The message encrypted and Base64 encoded; fails when the cipher cannot encrypt it. */
    public static byte[] encrypt(Encryptor encryptor, byte[] message) {
        try {
            byte[] sealed = encryptor.encrypt(message);
            return Base64.getEncoder().encodeToString(sealed).getBytes(StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("message encryption failed", e);
        }
    }
}
