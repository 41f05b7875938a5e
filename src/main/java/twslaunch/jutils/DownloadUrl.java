package twslaunch.jutils;

/**
 * The address of a file to download, with the token of the site check it needs, if any; an
 * address like any other.
 */
public class DownloadUrl extends DatePanel {

  public DownloadUrl(String address) {
    super(address);
  }

  public DownloadUrl(String address, Object siteToken) {
    super(address, siteToken);
  }
}
