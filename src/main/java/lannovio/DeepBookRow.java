/*
 * Holds one order-level market depth row: order id, market maker, operation type, side, size and
 * price. A row is built in one of three ways: from explicit values, from an IndivBookData update
 * whose numeric operation code is mapped to the INSERT, MODIFY, DELETE or NOT_DEFINED constants,
 * or from a BookLevel with a given operation and side NONE. mm and opType have no setters, so they
 * keep their constructed values.
 */
package lannovio;

import app.marketdata.IndivBookData;
import app.marketdata.IndivBookDataSide;

import jutils.Quantity;

public class DeepBookRow
{
  private int ordId;
  private String mm;
  private int opType;
  private IndivBookDataSide side;
  private Quantity size;
  private double price;

  public int getOrdId()
  {
    return ordId;
  }

  public String getMm()
  {
    return mm;
  }

  public int getOpType()
  {
    return opType;
  }

  public IndivBookDataSide getSide()
  {
    return side;
  }

  public Quantity getSize()
  {
    return size;
  }

  public double getPrice()
  {
    return price;
  }

  public void setOrdId(int aOrdId)
  {
    ordId = aOrdId;

  }

  public void setSide(IndivBookDataSide aIndivBookDataSide)
  {
    side = aIndivBookDataSide;
  }

  public void setSize(Quantity aSize)
  {
    size = aSize;
  }

  public void setPrice(double aPrice)
  {
    price = aPrice;
  }

  public DeepBookRow(int aOrdId, IndivBookDataSide aSide, int aOpType, Quantity aSize, double
                     aPrice, String aMm)
  {
    ordId = aOrdId;
    side = aSide;
    opType = aOpType;
    size = aSize;
    price = aPrice;
    mm = aMm;
  }

  public DeepBookRow(IndivBookData aData)
  {
    ordId = aData.getOrderId();
    mm = aData.getMarketMaker();
    side = aData.getSide();
    // Codes 2 and 3 are both deletes and override the side read from the data: 2 gives BID and 3
    // gives ASK, so code 3 yields opType DELETE with side ASK. Any other code outside 0 to 3 gives
    // NOT_DEFINED and keeps the data's side.
    switch (aData.getOperationType()) {
      case 0:
        opType = INSERT;
        break;
      case 1:
        opType = MODIFY;
        break;
      case 2:
        side = IndivBookDataSide.BID;
        opType = DELETE;
        break;
      case 3:
        side = IndivBookDataSide.ASK;
        opType = DELETE;
        break;
      default:
        opType = NOT_DEFINED;
        break;

    }
    // This constructor reads no size or price from the data; rows start with a null size and a
    // price of Double.MAX_VALUE until setSize and setPrice are called.
    size = null;
    price = Double.MAX_VALUE;

  }

  public DeepBookRow(BookLevel aBookLevel, int aOpType)
  {
    ordId = aBookLevel.getOrderId();
    mm = aBookLevel.getMarketMaker();
    opType = aOpType;
    size = aBookLevel.getSize();
    price = aBookLevel.getPrice();
    side = IndivBookDataSide.NONE;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("DeepBookRowWrapper[ ");
    sb.append("ordId=").append(ordId);
    sb.append(", MM=").append(mm);
    sb.append(", opType=").append(opTypeName(opType));
    // Any side other than ASK, NONE included, prints as "Bid".
    sb.append(", side=").append(side == IndivBookDataSide.ASK ? "Ask" : "Bid");
    sb.append(", price=").append(price);
    sb.append(", size=").append(size);
    sb.append("]");
    return sb.toString();
  }

  private static String opTypeName(int aOpType)
  {
    // Values that match none of the four constants print as "Unknown".
    if (aOpType == DeepBookRow.NOT_DEFINED) {
      return "NOT DEFINED";
    }
    else if (aOpType == DeepBookRow.MODIFY) {
      return "Modify";
    }
    else if (aOpType == DeepBookRow.DELETE) {
      return "Delete";
    }
    else if (aOpType == DeepBookRow.INSERT) {
      return "Insert";
    }
    return "Unknown";
  }

  public static final int INSERT = 0;
  public static final int MODIFY = 1;
  public static final int DELETE = 2;
  /**
   * Integer.MAX_VALUE keeps NOT_DEFINED apart from the codes 0 to 2.
   */
  public static final int NOT_DEFINED = Integer.MAX_VALUE;
}
