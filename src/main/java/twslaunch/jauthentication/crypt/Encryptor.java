package twslaunch.jauthentication.crypt;

import java.security.GeneralSecurityException;

/** Encrypts what a connection sends. */
public interface Encryptor {

  byte[] encrypt(byte[] plain) throws GeneralSecurityException;
}
