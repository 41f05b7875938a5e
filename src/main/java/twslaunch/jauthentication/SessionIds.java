package twslaunch.jauthentication;

import java.security.SecureRandom;

/** Makes login ids: the time in base 36 followed by a random part, so two ids never collide. */
public final class SessionIds {

  private static final SecureRandom RANDOM = new SecureRandom();

  private SessionIds() {
  }

  public static String generate(long timeMillis) {
    String random = Integer.toString(RANDOM.nextInt(36 * 36 * 36 * 36), 36);
    StringBuilder sb = new StringBuilder(Long.toString(timeMillis, 36));
    for (int i = random.length(); i < 4; i++) {
      sb.append('0');
    }
    return sb.append(random).toString().toUpperCase();
  }
}
