package twslaunch.jauthentication.crypt;

import java.security.GeneralSecurityException;

/** Decrypts what a connection receives, given as Base64 text. */
public interface Decryptor {

  byte[] decrypt(String base64) throws GeneralSecurityException;
}
