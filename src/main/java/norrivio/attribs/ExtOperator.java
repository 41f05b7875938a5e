/*
 * String attribute, with no session kind or display label, that accepts any typed value as free
 * text.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

public class ExtOperator extends StringAttribute {
  public static final ExtOperator INSTANCE = new ExtOperator();

  public ExtOperator() {
    super(8089, SessionKind.NONE, SelectorCategory.COMMON, -1, "", trader.common.tag.Tags.EMPTY);
  }

  @Override
  public boolean allowsFreeText() {
    return true;
  }
}
