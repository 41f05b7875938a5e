package feature.fyi;

/**
 * Options of an announcement shown through the FYI manager.
 */
public enum FYIMgrAnnouncmentOptions {
   /** The announcement is also shown to a user who has just installed the client. */
   RUN_FOR_NEW_USER,
   /** The announcement is shown whatever version the user last saw. */
   BYPASS_VERSION_CHECKING
}
