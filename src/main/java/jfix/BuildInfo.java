package jfix;

/**
 * The build number and build-with-revision text of this program, as the logon reports them.
 */
public final class BuildInfo {

 public static final String BUILD_NUMBER = FixLogon.buildNo;
 public static final String BUILD_AND_REVISION = FixLogon.buildAndRev;

 private BuildInfo() {
 }
}
