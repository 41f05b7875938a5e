/*
 * Holds a font type's size and locked flag, comparing equal by both fields with a matching
 * hashCode. The one-argument constructor locks the data, while the no-argument one leaves size 0
 * and unlocked. The setters are package-private, so changes go through FontTypeMap, which copies
 * before setting.
 */
package feature.font;

import mivalia.DontObfuscate;

@SuppressWarnings("serial")
public class FontTypeData implements DontObfuscate
{
   private int m_fontSize;
   private boolean m_locked;

   public int getFontSize() { return m_fontSize; }

   public int getSize() { return m_fontSize; }

   public int size() { return m_fontSize; }

   public boolean isLocked() { return m_locked; }

   /* package */ void setFontSize(int fontSize) { m_fontSize = fontSize; }

   /* package */ void setLocked(boolean locked) { m_locked = locked; }

   public FontTypeData()
   {
   }

   public FontTypeData(int fontSize)
   {
      this(fontSize, true);
   }

   public FontTypeData(int fontSize, boolean locked)
   {
      this.m_fontSize = fontSize;
      this.m_locked = locked;
   }

   @Override // java.lang.Object
   public boolean equals(Object _obj) {
      return _obj == this ||
             _obj instanceof FontTypeData &&
             ((FontTypeData)_obj).getFontSize() == getFontSize()  &&
             ((FontTypeData)_obj).isLocked() == isLocked();
   }

   @Override
   public int hashCode() {
      return m_fontSize * 31 + (m_locked ? 1 : 0);
   }

}
