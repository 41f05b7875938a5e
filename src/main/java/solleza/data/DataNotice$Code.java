/*
 * Enumerates data notice codes, each bound to a default tag whose key defaultMessage resolves to
 * display text through Language.getText.
 */
package solleza.data;

import ji18n.Language;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum DataNotice$Code {
   DAILY_PNL_UNAVAILABLE_FOR_CURRENT_ACCOUNT(Tags.DAILY_PNL_UNAVAILABLE_FOR_CURRENT_ACCOUNT);
   private final Tag m_defaultTag;

   private DataNotice$Code(Tag m_defaultTag) {
      this.m_defaultTag = m_defaultTag;
   }

   public String defaultMessage() {
      return Language.getText(m_defaultTag.getKey());
   }
}
