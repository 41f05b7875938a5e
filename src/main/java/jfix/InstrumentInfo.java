/*
 * Fills an instrument record in one pass over the message body, switching on each field's tag.
 * Most tags map straight to a string or boolean field. Three tags hold delimited lists that are
 * split into arrays. Absent fields keep their defaults: null for strings and arrays, false for
 * booleans. A repeated tag overwrites the earlier value.
 */
package jfix;

import jutils.StringUtils;

public class InstrumentInfo extends FixMessageBase {
  private String account;
  private String symbol;
  private String code;
  private String text;
  private boolean pending;
  private boolean active;
  /**
   * Each of the three array fields stays null, not empty, when its tag is missing or carries an
   * empty string.
   */
  private String[] symbols;
  private String[] categories;
  private boolean enabled;
  private boolean required;
  private boolean hidden;
  private String[] accountIds;
  private String message;
  private String description;
  private String value;
  private boolean flagged;

  public String getAccount() {
    return account;
  }

  public String getSymbol() {
    return symbol;
  }

  public String getCode() {
    return code;
  }

  public boolean isPending() {
    return pending;
  }

  public boolean isActive() {
    return active;
  }

  public String getText() {
    return text;
  }

  public String[] getSymbols() {
    return symbols;
  }

  public String[] getCategories() {
    return categories;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isRequired() {
    return required;
  }

  public boolean isHidden() {
    return hidden;
  }

  public String[] getAccountIds() {
    return accountIds;
  }

  public String getMessage() {
    return message;
  }

  public String getDescription() {
    return description;
  }

  public String getValue() {
    return value;
  }

  public boolean isFlagged() {
    return flagged;
  }

  public InstrumentInfo(ProxyMessage msg) {
    FieldIterator data = new FieldIterator(msg.getBody());
    while (data.hasNext()) {
      FixField field = data.next();
      switch (field.getTag()) {
        case 1:
          account = field.getString();
          break;
        case 6556:
          symbol = field.getString();
          break;
        case 8397:
          code = field.getString();
          break;
        case 8234:
          text = field.getString();
          break;
        case 8244:
          String symbolList = field.getString();
          if (StringUtils.isNotEmpty(symbolList)) {
            // The plus sign is escaped because String.split takes a regular expression: "AB+CD"
            // gives [AB, CD], and trailing empty pieces are dropped.
            symbols = symbolList.split("\\+");
          }
          break;
        case 8251:
          pending = field.getBoolean();
          break;
        case 8356:
          active = field.getBoolean();
          break;
        case 8444:
          flagged = field.getBoolean();
          break;
        case 8272:
          String categoryList = field.getString();
          if (StringUtils.isNotEmpty(categoryList)) {
            // Categories and account ids use the comma-splitting helper instead of a
            // regular-expression split.
            categories = StringUtils.split(categoryList, ",");
          }
          break;
        case 8335:
          enabled = field.getBoolean();
          break;
        case 8358:
          required = field.getBoolean();
          break;
        case 8359:
          hidden = field.getBoolean();
          break;
        case 8399:
          message = field.getString();
          break;
        case 8400:
          description = field.getString();
          break;
        case 8416:
          value = field.getString();
          break;
        case 6542:
          // The local variable shadows the field of the same name, so the assignment below needs
          // this.
          String accountIds = field.getString();
          if (StringUtils.isNotEmpty(accountIds)) {
            this.accountIds = StringUtils.split(accountIds, ",");
          }
          break;
      }
    }
  }

  @Override
  public String toString() {
    return symbol + "," + account;
  }
}
