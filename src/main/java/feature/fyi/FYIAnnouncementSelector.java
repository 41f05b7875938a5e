/*
 * Announcement selector whose matching is handed to a caller-supplied predicate over AppConfig and
 * whose record for an UpgradeHistory comes from a caller-supplied mapper. The constructor reads
 * two flags from the options: RUN_FOR_NEW_USER goes to the superclass, and BYPASS_VERSION_CHECKING
 * is kept here and reported by isVersionCheckBypassed. onNewUser builds a record from the current
 * upgrade history and marks it shown.
 */
package feature.fyi;

import java.util.EnumSet;
import java.util.function.Function;
import java.util.function.Predicate;

import feature.selector.AnnouncementSelector;
import feature.selector.NodeSelector;

import jfix.AppConfig;

import belvalio.AnnouncementRecord;
import belvalio.SettingsVersion;
import belvalio.UpgradeHistory;

import jutils.StringUtils;

class FYIAnnouncementSelector extends AnnouncementSelector {
   private final Predicate<AppConfig> predicate;
   private final Function<UpgradeHistory, AnnouncementRecord> historyMapper;
   private final boolean bypassVersionCheck;

   @Override
   public boolean isVersionCheckBypassed() {
      return this.bypassVersionCheck;
   }

   public FYIAnnouncementSelector(SettingsVersion settingsVersion, EnumSet<FYIMgrAnnouncmentOptions> options, Predicate<AppConfig> predicate, Function<UpgradeHistory, AnnouncementRecord> historyMapper) {
      super(StringUtils.ANNOUNCEMENT_KEY, settingsVersion, options.contains(FYIMgrAnnouncmentOptions.RUN_FOR_NEW_USER));
      this.predicate = predicate;
      this.historyMapper = historyMapper;
      this.bypassVersionCheck = options.contains(FYIMgrAnnouncmentOptions.BYPASS_VERSION_CHECKING);
   }

   /**
    * Uses NodeSelector.DEFAULT_VERSION as the settings version and passes options, predicate and
    * mapper on unchanged.
    */
   public FYIAnnouncementSelector(EnumSet<FYIMgrAnnouncmentOptions> options, Predicate<AppConfig> predicate, Function<UpgradeHistory, AnnouncementRecord> historyMapper) {
      this(NodeSelector.DEFAULT_VERSION, options, predicate, historyMapper);
   }

   @Override
   public boolean matches(AppConfig appConfig) {
      return this.predicate.test(appConfig);
   }

   @Override
   public void onNewUser() {
      // With the alternate mode at zero, which holds whenever the Scheduler mode is non-zero,
      // nothing is created once the announcement was already shown; otherwise a record is built on
      // every call.
      if (Scheduler.getAlternateMode() == 0 && this.isAlreadyShown()) {
         return;
      }

      this.createAnnouncement(FYIMgrAnnouncement.getUpgradeHistory()).setShown(true);
   }

   private AnnouncementRecord createAnnouncement(UpgradeHistory history) {
      return this.historyMapper.apply(history);
   }

   /**
    * Static bridge so other classes of the package can reach the private mapper call.
    */
   static AnnouncementRecord buildAnnouncement(FYIAnnouncementSelector selector, UpgradeHistory history) {
      return selector.createAnnouncement(history);
   }
}
