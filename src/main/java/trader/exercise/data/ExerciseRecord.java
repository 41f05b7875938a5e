/*
 * Holds one exercise instruction's fields and renders them as a semicolon-separated line followed
 * by a translated status message in parentheses. Subclasses fill the protected fields and set
 * status. toString picks which fields to write from ExerciseContract.mode() and from whether an
 * exchange is present.
 */
package trader.exercise.data;

import jfix.FieldCodes;
import jfix.FixOptionExercise;

import ji18n.Language;

import jutils.StringUtils;

public class ExerciseRecord
{
  /**
   * Status codes index MESSAGES, so their values must stay 0 to 8 in the array's order; e.g.
   * SUBMITTED (6) prints the translation of "Submitted".
   */
  public static final int INVALID_INPUT = 0;
  public static final int VALID_INPUT = 1;
  public static final int INVALID_ACCT = 2;
  public static final int NO_SUCH_PRODUCT = 3;
  public static final int IGNORED_NOT_IN_THE_MONEY = 4;
  public static final int IGNORED_IN_THE_MONEY = 5;
  public static final int SUBMITTED = 6;
  public static final int EXER_REJECTED = 7;
  public static final int UNABLE_TO_EXTRACT_MONEYNESS = 8;
  private static final String INVALID_INPUT_KEY = "Invalid_Input";
  private static final String VALID_INPUT_KEY = "Valid_Input";
  private static final String INVALID_ACCT_KEY = "Invalid_Acct";
  private static final String NO_SUCH_PRODUCT_KEY = "No_Such_Product";
  private static final String IGNORED_NOT_IN_THE_MONEY_KEY =
    "Ignored_Not_In_The_Money";
  private static final String IGNORED_IN_THE_MONEY_KEY =
    "Ignored_In_The_Money";
  private static final String SUBMITTED_KEY = "Submitted";
  private static final String EXER_REJECTED_KEY = "Exer_Rejected";
  private static final String UNABLE_TO_EXTRACT_MONEYNESS_KEY =
    "Unable_To_Extract_Moneyness";
  /**
   * Translated once when the class loads, so every later toString uses these same texts.
   */
  private static final String[] MESSAGES =
  {
                                             Language.translate(INVALID_INPUT_KEY),
    Language.translate(VALID_INPUT_KEY), Language.translate(INVALID_ACCT_KEY),
    Language.translate(NO_SUCH_PRODUCT_KEY),
    Language.translate(IGNORED_NOT_IN_THE_MONEY_KEY),
    Language.translate(IGNORED_IN_THE_MONEY_KEY), Language.translate(SUBMITTED_KEY),
    Language.translate(EXER_REJECTED_KEY),
    Language.translate(UNABLE_TO_EXTRACT_MONEYNESS_KEY)
  };
  protected static final String YES_TEXT = "YES";
  protected static final String NO_TEXT  = "NO";
  protected static final int SHORT_FORMAT = 0;
  protected static final int LONG_FORMAT = 1;
  /**
   * Expected token counts, indexed by SHORT_FORMAT and LONG_FORMAT: six for action, account,
   * exchange, destination, multiplier and override; ten for action, account, symbol, strike,
   * right, expiry, quantity, destination, multiplier and override.
   */
  protected static final int[] FIELD_COUNTS =
  {
    6, 10
  };
  protected FixOptionExercise exercise;
  protected String account;
  protected String symbol;
  protected double strike;
  protected double quantity;
  protected char right;
  protected String expiry;
  protected String exchange;
  protected String destination;
  protected int multiplier;
  protected boolean override;
  /**
   * Starts as INVALID_INPUT, so a record stays invalid unless parsing sets it otherwise.
   */
  protected int status = INVALID_INPUT;
  private static final String SEPARATOR = ";";

  public FixOptionExercise getExercise()
  {
    return exercise;
  }

  public String getAccount()
  {
    return account;
  }

  public String getSymbol()
  {
    return symbol;
  }

  public double getStrike()
  {
    return strike;
  }

  public double getQuantity()
  {
    return quantity;
  }

  public char getRight()
  {
    return right;
  }

  public String getExpiry()
  {
    return expiry;
  }

  public String getExchange()
  {
    return exchange;
  }

  /**
   * toString writes the contract details only when this is false or when mode() is zero.
   */
  public boolean hasExchange()
  {
    return exchange != null;
  }

  public String getDestination()
  {
    return destination;
  }

  public int getMultiplier()
  {
    return multiplier;
  }

  public boolean isOverride()
  {
    return override;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int newStatus)
  {
    status = newStatus;
  }

  @Override
  public String toString()
  {
    int acmode = ExerciseContract.mode();
    StringBuffer buffer = new StringBuffer();
    // The action name and account lead the line only when mode() is nonzero; a null exercise
    // leaves the first field empty.
    if (acmode != 0)
    {
      if (exercise != null)
      {
        buffer.append(exercise.getName());
      }
      buffer.append(SEPARATOR);
      buffer.append(account);
      buffer.append(SEPARATOR);
    }

    if (hasExchange())
    {
      buffer.append(exchange);
      buffer.append(SEPARATOR);
    }

    // records with an exchange carry no contract details
    if (!hasExchange() || (acmode == 0))
    {
      // Reached only when mode() is zero and an exchange is present; the default message is
      // reported, and the contract details still follow.
      if (hasExchange())
      {
        StringUtils.report(StringUtils.defaultMessage());
      }
      buffer.append(symbol);
      buffer.append(SEPARATOR);
      buffer.append(strike);
      buffer.append(SEPARATOR);
      // The right is written as its FieldCodes code, which the parser also accepts.
      buffer.append(FieldCodes.rightCode(getRight()));
      buffer.append(SEPARATOR);
      buffer.append(expiry);
      buffer.append(SEPARATOR);
      buffer.append(quantity);
      buffer.append(SEPARATOR);
    }
    buffer.append(destination);
    buffer.append(SEPARATOR);
    buffer.append(multiplier);
    buffer.append(SEPARATOR);
    // With mode() zero, nothing follows the multiplier's separator before the status.
    if (acmode != 0)
    {
      if (override)
      {
        buffer.append(YES_TEXT);
      }
      else
      {
        buffer.append(NO_TEXT);
      }
    }

    buffer.append(" (");
    // status must be 0 to 8; setStatus does no range check, so any other value throws
    // ArrayIndexOutOfBoundsException here.
    buffer.append(MESSAGES[status]);
    buffer.append(")");

    return buffer.toString();
  }
}
