package twslaunch.jauthentication.crypt;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts a connection's messages with the session key agreed at login: AES in GCM
 * mode, each message carrying its own 12-byte nonce in front of the cipher text.
 */
public class Cryptor implements Encryptor, Decryptor {

  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  private static final int NONCE_LENGTH = 12;
  private static final int TAG_BITS = 128;

  private final SecretKey key;
  private final SecureRandom random = new SecureRandom();

  /** The key must be 16, 24 or 32 bytes long. */
  public Cryptor(byte[] sessionKey) {
    if (sessionKey == null || (sessionKey.length != 16 && sessionKey.length != 24 && sessionKey.length != 32)) {
      throw new IllegalArgumentException("session key must be 16, 24 or 32 bytes");
    }
    this.key = new SecretKeySpec(sessionKey.clone(), "AES");
  }

  @Override
  public byte[] encrypt(byte[] plain) throws GeneralSecurityException {
    byte[] nonce = new byte[NONCE_LENGTH];
    random.nextBytes(nonce);
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
    byte[] sealed = cipher.doFinal(plain);
    return ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
  }

  /** Decrypts nonce and cipher text as encrypt writes them. */
  public byte[] decrypt(byte[] data) throws GeneralSecurityException {
    if (data == null || data.length <= NONCE_LENGTH) {
      throw new GeneralSecurityException("encrypted data too short");
    }
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
    return cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
  }

  @Override
  public byte[] decrypt(String base64) throws GeneralSecurityException {
    try {
      return decrypt(Base64.getDecoder().decode(base64.trim()));
    } catch (IllegalArgumentException e) {
      throw new GeneralSecurityException("encrypted data is not Base64", e);
    }
  }
}
