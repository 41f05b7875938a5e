/*
 * Holds one named pair of book sides, an ask side and a bid side, each labelled with the name.
 * close clears both, and isEmpty is true only when both sides have size zero.
 */
package lannovio;

public class AskBidPair
{
  private BookSide askBook;
  private BookSide bidBook;

  public BookSide getAsk()
  {
    return askBook;
  }

  public BookSide getBid()
  {
    return bidBook;
  }

  private String name;

  public AskBidPair(String aName)
  {
    name = aName;
    askBook = new BookSide("ASK: " + name);
    bidBook = new BookSide("BID: " + name);
  }

  public void close()
  {
    askBook.clear();
    bidBook.clear();
  }

  public boolean isEmpty()
  {
    return askBook.size() == 0 && bidBook.size() == 0;
  }
}
