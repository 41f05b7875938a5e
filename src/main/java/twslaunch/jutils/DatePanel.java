package twslaunch.jutils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The address of a file on the web the client downloads, with the token of the site check it
 * belongs to (may be null).
 */
public class DatePanel {
  private final String address;
  private final Object siteToken;

  public DatePanel(String address) {
    this(address, null);
  }

  public DatePanel(String address, Object siteToken) {
    this.address = address;
    this.siteToken = siteToken;
  }

  public String getAddress() {
    return address;
  }

  public Object getSiteToken() {
    return siteToken;
  }

  /** Opens an HTTP connection to the address, with 30-second timeouts. */
  public HttpURLConnection openConnection() throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
    c.setConnectTimeout(30_000);
    c.setReadTimeout(30_000);
    return c;
  }

  @Override
  public String toString() {
    return address;
  }
}
