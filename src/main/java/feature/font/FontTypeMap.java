/*
 * Maps each FontType to its FontTypeData and keeps only entries that differ from the type's
 * default, so getFontData falls back to the default for absent keys. The setters copy the current
 * data, change one field, remove the old entry and put the copy only when it differs from the
 * default. The put override can log each change to the GLOBAL type with a stack trace.
 */
package feature.font;

import java.util.Hashtable;

import jutils.StringUtils;

import mivalia.MapOfXmlables;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.spi.AbstractLogger;

@SuppressWarnings("serial")
public class FontTypeMap extends Hashtable<FontType,FontTypeData> implements MapOfXmlables<FontType>
{

   private static final Class<?>[] dataClasses = { FontTypeData.class };
   private static final Logger LOGGER = LogManager.getLogger(FontTypeMap.class);

   public static boolean logGlobalChanges = false;

   @Override
   public Class<FontType> getKeyClass() { return FontType.class; }

   @Override
   public Class<?>[] getValueClasses()    { return dataClasses; }

   public void setFontSize(FontType ftid, int size)
   {
      FontTypeData ftd = getFontData(ftid);
      // Changing a copy leaves the stored entry, or the default instance returned by getFontData,
      // unmodified.
      FontTypeData ftd1 = new FontTypeData(ftd.getFontSize(), ftd.isLocked());
      ftd1.setFontSize(size);
      remove(ftid);
      // Setting a value equal to the default leaves the key absent, for example setting a type
      // back to its default size removes its entry.
      if (!StringUtils.isEqual(ftd1, ftid.getDefaultFontData()))
         put(ftid, ftd1);
   }

   public void setLocked(FontType ftid, boolean locked)
   {
      FontTypeData ftd = getFontData(ftid);
      FontTypeData ftd1 = new FontTypeData(ftd.getFontSize(), ftd.isLocked());
      ftd1.setLocked(locked);
      remove(ftid);
      if (StringUtils.isEqual(ftd1, ftid.getDefaultFontData()))
         return;
      put(ftid, ftd1);
   }

   public FontTypeData getFontData(FontType ftid)
   {
      FontTypeData fontData = get(ftid);
      if (fontData == null)
         fontData = ftid.getDefaultFontData();
      return fontData;
   }

   @Override
   public synchronized FontTypeData put(FontType ftid, FontTypeData ftd)
   {
      try {
         if (logGlobalChanges && FontType.GLOBAL == ftid && ftd != null)
         {
            // The Error is created only to record the stack trace of the caller that changed the
            // GLOBAL size.
            LOGGER.error(AbstractLogger.CATCHING_MARKER, "GLOBAL Font changed, this is needed for bz86573. New font size is: " + ftd.getFontSize(), new Error());
         }
      }
      catch(Exception e)
      {
         // A failure while logging is caught so that the put below still happens.
         LOGGER.error("Should not be here", e);
      }
      return super.put(ftid, ftd);
   }
}
