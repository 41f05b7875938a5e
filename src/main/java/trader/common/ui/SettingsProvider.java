/*
 * Settings source that reports the default tag and an ArString created empty with the object;
 * getSettings returns that same instance on every call.
 */
package trader.common.ui;

import veldaren.TagSettingsSource;

import jutils.ArString;

import trader.common.TaskProgress;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

class SettingsProvider implements TagSettingsSource
{
   @Override
   public Tag getTag ()
   {
      return Tags.DEFAULT_TAG;
   }

   @Override
   public ArString getSettings ()
   {
      return settings;
   }

   private ArString settings = new ArString ();

   private SettingsProvider ()
   {
   }

   SettingsProvider ( TaskProgress progress )
   {
      this ();
   }
}
