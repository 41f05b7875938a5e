package belvalio;

import java.io.Serializable;

/**
 * How prices are shown: the decimal mode, 0 for the contract's own price format or the number of
 * decimals prices are shown with.
 */
public class PriceSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_decimalMode;

  public int getDecimalMode()
  {
    return m_decimalMode;
  }

  private boolean m_wholeNumbers;

  /** Whether values such as profit and loss show rounded to whole numbers. */
  public boolean isWholeNumbers()
  {
    return m_wholeNumbers;
  }

  public void setWholeNumbers(boolean wholeNumbers)
  {
    m_wholeNumbers = wholeNumbers;
  }

  /** Sets the decimal mode; a negative one means the contract's own format, as 0 does. */
  public void setDecimalMode(int decimalMode)
  {
    m_decimalMode = Math.max(0, decimalMode);
  }
}
