package twslaunch.feature.welcome.ads;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The advertisements the server offers this user; empty until the server sends some. */
public final class AdService {

  private static volatile AdService current;

  private final List<String> ads;

  private AdService(List<String> ads) {
    this.ads = new CopyOnWriteArrayList<>(ads);
  }

  /** The ads of the current session, or null before the server sent any. */
  public static AdService currentAds() {
    return current;
  }

  /** Replaces the current ads with those the server sent; null clears them. */
  public static void update(List<String> ads) {
    current = ads == null ? null : new AdService(ads);
  }

  public boolean hasAds() {
    return !ads.isEmpty();
  }

  public List<String> getAds() {
    return Collections.unmodifiableList(ads);
  }
}
