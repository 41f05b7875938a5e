package jclient.login;

/**
 * What a user folder is for: files of the current session, or settings kept across sessions.
 */
public enum UserDirUsage {
    SESSION,
    SETTINGS;
}
