/*
 * Parses one comma- or semicolon-separated exercise line into the inherited fields, setting
 * VALID_INPUT only when every field it reads passes its check. The constructor picks a format from
 * the token count. parseAction reads the instruction and account first, parseLine reads the
 * contract fields, and parseRoute reads destination, multiplier and override last.
 */
package trader.exercise.data;

import java.util.StringTokenizer;

import jclient.ClientContext;

import jfix.FieldCodes;
import jfix.FixOptionExercise;

import jutils.FlippableSource;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class ParsedExerciseRecord
  extends ExerciseRecord
{
  public ParsedExerciseRecord(String line)
  {
    int plmode = ExerciseContract.altMode();
    // StringTokenizer drops empty fields between delimiters, so a blank field lowers the count
    // instead of giving an empty token.
    StringTokenizer tokenizer = new StringTokenizer(line, ",;");
    int tcount = tokenizer.countTokens();
    // With altMode() nonzero, only a six-token line is parsed, and it is read as LONG_FORMAT; any
    // other count leaves status INVALID_INPUT.
    if (plmode != 0)
    {
      if (tcount == FIELD_COUNTS[SHORT_FORMAT])
      {
        parseLine(tokenizer, line, LONG_FORMAT);
      }
      return;
    }
    if (tcount == FIELD_COUNTS[SHORT_FORMAT])
    {
      parseLine(tokenizer, line, SHORT_FORMAT);
    }
    else if (tcount == FIELD_COUNTS[LONG_FORMAT])
    {
      parseLine(tokenizer, line, LONG_FORMAT);
    }
  }

  private void parseLine(StringTokenizer tokenizer, String line, int format)
  {
    int acmode = ExerciseContract.mode();
    boolean result = parseAction(tokenizer, line);
    if (!result)
    {
      return;
    }
    // With mode() zero, exchange, symbol and strike are skipped and parsing goes straight to the
    // right token.
    if (acmode != 0)
    {
      // short format: action, account, exchange and route
      if (format == SHORT_FORMAT)
      {
        String fexchange = tokenizer.nextToken().toUpperCase().trim();
        exchange = fexchange;
        if (fexchange.length() == 0)
        {
          return;
        }
        if (parseRoute(tokenizer))
        {
          status = VALID_INPUT;
        }
        return;
      }
      String fsymbol = tokenizer.nextToken().toUpperCase().trim();
      symbol = fsymbol;
      String fstrike = tokenizer.nextToken().trim();
      strike = FlippableSource.parseDouble(fstrike);
      // A strike of Double.MAX_VALUE ends parsing with status unchanged.
      if (strike == Double.MAX_VALUE)
      {
        return;
      }
    }
    String frightr = tokenizer.nextToken().trim();
    // With mode() zero, parsing ends here without VALID_INPUT, after storing right '0' when the
    // token matches its name.
    if (acmode == 0)
    {
      if (FieldCodes.rightName('0').equalsIgnoreCase(frightr))
      {
        right = '0';
      }
      StringUtils.logError("Unknown option right:" + frightr + " in line:" + line);
      return;
    }
    char fright;
    // Each right is accepted by its FieldCodes name or by its code, ignoring case.
    if (FieldCodes.rightName('1').equalsIgnoreCase(frightr)
        || ("" + FieldCodes.rightCode('1')).equalsIgnoreCase(frightr))
    {
      fright = '1';
    }
    else if (FieldCodes.rightName('0').equalsIgnoreCase(frightr)
        || (("" + FieldCodes.rightCode('0')).equalsIgnoreCase(frightr)))
    {
      fright = '0';
    }
    else
    {
      StringUtils.logError("Unknown option right:" + frightr + " in line:" + line);
      return;
    }

    right = fright;
    expiry = tokenizer.nextToken().trim();
    // Expiry must be 8 or 6 characters long; any other length shows an error dialog on the main
    // frame.
    if ((expiry.length() != 8) && (expiry.length() != 6))
    {
      StringUtils.showError(ClientContext.getInstance().getMainFrame(), Tags.INVALID_EXPIRY.getText());
      return;
    }
    quantity = FlippableSource.parseDouble(tokenizer.nextToken().trim());
    if (quantity == Double.MAX_VALUE)
    {
      return;
    }

    boolean sresult = parseRoute(tokenizer);
    if (sresult)
    {
      status = VALID_INPUT;
    }
  }

  private boolean parseAction(StringTokenizer t, String line)
  {
    int acmode = ExerciseContract.mode();
    String ftoken = t.nextToken().trim();
    // Compared ignoring case with the EXERCISE name; with mode() zero, that match alone is
    // returned and no account token is read.
    boolean result = FixOptionExercise.EXERCISE.getName().equalsIgnoreCase(ftoken);
    if (acmode == 0)
    {
      return result;
    }
    if (result)
    {
      exercise = FixOptionExercise.EXERCISE;
    }
    else if (FixOptionExercise.LAPSE.getName().equalsIgnoreCase(ftoken))
    {
      exercise = FixOptionExercise.LAPSE;
    }
    else
    {
      StringUtils.logError("Unknown instruction:" + ftoken + " in line:" + line);
      return false;
    }
    String facct = t.nextToken().trim();
    account = facct;
    // A whitespace-only account trims to empty and fails.
    return facct.length() > 0;
  }

  private boolean parseRoute(StringTokenizer t)
  {
    int plmode = ExerciseContract.altMode();
    String fdest = t.nextToken().toUpperCase().trim();
    destination = fdest;
    // With altMode() nonzero, the result is only whether the destination is SMART, and multiplier
    // and override are not read; otherwise SMART or an empty destination is rejected.
    boolean result = "SMART".equals(fdest);
    if (plmode != 0)
    {
      return result;
    }
    if (result || (fdest.length() == 0))
    {
      return false;
    }
    String fmlp = t.nextToken().trim();
    multiplier = FlippableSource.parseInt(fmlp);
    // A multiplier of Integer.MAX_VALUE fails the route.
    if (multiplier == Integer.MAX_VALUE)
    {
      return false;
    }
    String foverride = t.nextToken().trim();
    // Override must be YES or NO, ignoring case; anything else fails.
    if (YES_TEXT.equalsIgnoreCase(foverride))
    {
      override = true;
      return true;
    }
    if (NO_TEXT.equalsIgnoreCase(foverride))
    {
      override = false;
      return true;
    }
    return false;
  }
}
