package twslaunch;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks at start that the machine can run the given program and logs each problem found.
 */
public final class StartupCheck {
    private static final Logger LOGGER = LogManager.getLogger(StartupCheck.class);

    private StartupCheck() {
    }

    /** Returns the problems found; an empty list when the program can run. */
    public static List<String> verify(EnvironmentVerifier$EntryPoint entryPoint) {
        List<String> problems = new ArrayList<>();
        int javaVersion = Runtime.version().feature();
        if (javaVersion < entryPoint.minJavaVersion()) {
            problems.add("Java " + entryPoint.minJavaVersion() + " or later is needed, found " + javaVersion);
        }
        if (GraphicsEnvironment.isHeadless()) {
            problems.add("no display is available for the windows");
        }
        for (String problem : problems) {
            LOGGER.error("startup check {}: {}", entryPoint, problem);
        }
        return problems;
    }
}
