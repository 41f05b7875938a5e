package trader.tab;

/**
 * Exception carrying a detail string.
 */
public class TabException extends Exception
{

  private final String detail;

  /**
   * Returns the detail parameter passed in to the constructor.
   *
   * @return the detail
   */
  public String getDetail()
  {
    return detail;
  }

  /**
   * @param s the detail
   */
  public TabException( String s)
  {
    // No message is passed to the parent, so the text is reachable only through getDetail.
    super();
    detail = s;
  }

}
