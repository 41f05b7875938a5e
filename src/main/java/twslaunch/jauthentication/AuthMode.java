package twslaunch.jauthentication;

/** How the user proves who they are. */
public enum AuthMode {
  PASSWORD,
  SECOND_FACTOR,
  TOKEN,
  SINGLE_SIGN_ON
}
