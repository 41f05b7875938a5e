/*
 * ESignalSettings subclass built as a field-by-field copy of another settings object, with
 * equality over those same fields. The constructor copies the enabled flag, host, user name,
 * password, path and the equities, futures, options and forex groups. clone reuses that
 * constructor, and equals compares the same values.
 */
package feature.configure.data_holders;

import rallero.ESignalSettings;

import jutils.StringUtils;

public class ESignalRestartRequiredSettings extends ESignalSettings {
   public ESignalRestartRequiredSettings(ESignalSettings settings) {
      // reset is called before any copying, so the copied values below override whatever reset
      // leaves.
      this.reset();
      this.setEnabled(settings.isEnabled());
      this.setHost(settings.getHost());
      this.setUserName(settings.getUserName());
      this.setPassword(settings.getPassword());
      this.setPath(settings.getPath());
      // The four market groups are filled in place through copyFrom on this object's own group
      // getters, not assigned through setters.
      this.getEquities().copyFrom(settings.getEquities());
      this.getFutures().copyFrom(settings.getFutures());
      this.getOptions().copyFrom(settings.getOptions());
      this.getForex().copyFrom(settings.getForex());
   }

   /** A copy of these settings. */
   @Override
   public ESignalRestartRequiredSettings clone() throws CloneNotSupportedException {
      // Builds the copy with the copying constructor instead of super.clone, so the result is
      // always an ESignalRestartRequiredSettings.
      return new ESignalRestartRequiredSettings(this);
   }

   /**
    * True for the same reference; otherwise o must be an ESignalSettings whose enabled flag,
    * password, user name, host and path (strings compared with StringUtils.equal), then futures,
    * equities, forex and options groups all match, checked in that order.
    */
   @Override
   public boolean equals(Object o) {
      int[] flags = RssSourcesPanel.getFlags();
      Object candidate = this;
      if(flags == null) {
         if(candidate == o) {
            return true;
         }

         candidate = o;
      }

      // A null o fails the instanceof test, so equals(null) returns false.
      boolean matches = candidate instanceof ESignalSettings;
      if(flags == null) {
         if(matches) {
            ESignalSettings settings = (ESignalSettings)o;
            boolean same = settings.isEnabled();
            compare: {
               if(flags == null) {
                  if(same != this.isEnabled()) {
                     // Each break compare skips the remaining checks and falls through to the
                     // false return below.
                     break compare;
                  }

                  same = StringUtils.equal(settings.getPassword(), this.getPassword());
               }

               if(flags == null) {
                  if(!same) {
                     break compare;
                  }

                  same = StringUtils.equal(settings.getUserName(), this.getUserName());
               }

               if(flags == null) {
                  if(!same) {
                     break compare;
                  }

                  same = StringUtils.equal(settings.getHost(), this.getHost());
               }

               if(flags == null) {
                  if(!same) {
                     break compare;
                  }

                  same = StringUtils.equal(settings.getPath(), this.getPath());
               }

               if(flags == null) {
                  if(!same) {
                     break compare;
                  }

                  same = this.getFutures().equals(settings.getFutures());
               }

               if(flags == null) {
                  if(!same) {
                     break compare;
                  }

                  same = this.getEquities().equals(settings.getEquities());
               }

               if(flags == null) {
                  if(!same) {
                     break compare;
                  }

                  same = this.getForex().equals(settings.getForex());
               }

               if(flags == null) {
                  if(!same) {
                     break compare;
                  }

                  same = this.getOptions().equals(settings.getOptions());
               }

               if(flags != null) {
                  return same;
               }

               if(same) {
                  return true;
               }
            }

            return false;
         }

         matches = false;
      }

      return matches;
   }
}
