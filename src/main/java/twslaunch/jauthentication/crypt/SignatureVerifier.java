package twslaunch.jauthentication.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import belvalio.IniFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks the signature of a server message in FIX form. The message ends with the standard
 * trailer fields SignatureLength (93) and Signature (89); the signature covers every byte before
 * the 93 field and is checked with SHA256withRSA against the server key in the settings file
 * (section Security, key ServerPublicKey, Base64 of the X.509 encoding).
 */
public final class SignatureVerifier {

  private static final Logger LOG = LogManager.getLogger(SignatureVerifier.class);
  private static final char SOH = '\u0001';

  private static volatile PublicKey serverKey;

  private SignatureVerifier() {
  }

  /** True only when the message carries a signature that the server key confirms. */
  public static boolean verify(byte[] message, int offset, int length) {
    if (message == null || offset < 0 || length <= 0 || offset + length > message.length) {
      return false;
    }
    String text = new String(message, offset, length, StandardCharsets.ISO_8859_1);
    int lengthField = findField(text, "93=");
    int signatureField = findField(text, "89=");
    if (lengthField < 0 || signatureField < lengthField) {
      return false;
    }
    PublicKey key = serverKey();
    if (key == null) {
      return false;
    }
    try {
      int signedLength = Integer.parseInt(fieldValue(text, lengthField + 3));
      int start = signatureField + 3;
      if (signedLength <= 0 || start + signedLength > length) {
        return false;
      }
      byte[] signature = new byte[signedLength];
      System.arraycopy(message, offset + start, signature, 0, signedLength);
      Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(key);
      verifier.update(message, offset, lengthField);
      return verifier.verify(signature);
    } catch (NumberFormatException | GeneralSecurityException e) {
      LOG.warn("cannot check the message signature: {}", e.toString());
      return false;
    }
  }

  /** Sets the server key to check signatures with; null reads it from the settings again. */
  public static void setServerKey(PublicKey key) {
    serverKey = key;
  }

  private static PublicKey serverKey() {
    PublicKey key = serverKey;
    if (key != null) {
      return key;
    }
    IniFile ini = new IniFile();
    if (!ini.load(IniFile.getDefaultPath(), false)) {
      return null;
    }
    String encoded = ini.getString("Security", "ServerPublicKey");
    if (encoded == null || encoded.trim().isEmpty()) {
      return null;
    }
    try {
      key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(encoded.trim())));
      serverKey = key;
      return key;
    } catch (IllegalArgumentException | GeneralSecurityException e) {
      LOG.warn("the server key in the settings cannot be read: {}", e.toString());
      return null;
    }
  }

  /** Start of the field with the given "tag=" prefix, at the start or after a separator. */
  private static int findField(String text, String prefix) {
    if (text.startsWith(prefix)) {
      return 0;
    }
    int index = text.indexOf(SOH + prefix);
    return index < 0 ? -1 : index + 1;
  }

  private static String fieldValue(String text, int start) {
    int end = text.indexOf(SOH, start);
    return end < 0 ? text.substring(start) : text.substring(start, end);
  }
}
