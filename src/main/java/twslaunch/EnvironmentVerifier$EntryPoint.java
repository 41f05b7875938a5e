package twslaunch;

/**
 * The program a start check runs for; each names the lowest Java feature version it runs on.
 */
public enum EnvironmentVerifier$EntryPoint {
    CALRELOR_STANDALONE(17),
    WORKSTATION(17);

    private final int minJavaVersion;

    EnvironmentVerifier$EntryPoint(int minJavaVersion) {
        this.minJavaVersion = minJavaVersion;
    }

    public int minJavaVersion() {
        return minJavaVersion;
    }
}
