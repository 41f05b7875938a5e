/*
 * Produces tab names Template0, Template1 and so on from a per-instance counter, and recognizes
 * names starting with the Template prefix. One shared instance is provided. The counter starts at
 * -1, so nextName() must run before currentName(), which otherwise throws IllegalStateException.
 */
package belvalio.chart;

import jutils.StringUtils;

public class TemplateNameGenerator {

    public static final String namePrefix = "Template";
    public static final TemplateNameGenerator instance = new TemplateNameGenerator();

    protected TemplateNameGenerator() {
    }

    public static boolean isTemplateName(String tabName) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        try {
            boolean notEmpty = StringUtils.isNotEmpty(tabName);
            if (vobs) {
                return notEmpty;
            }
            // Only the prefix is checked, so with guardFlags() null both Template3 and Templates
            // count as template names.
            if (notEmpty) {
                boolean startWith = tabName.startsWith(namePrefix);
                if (startWith) {
                    return true;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        return false;
    }

    public String nextName() {
        // Incrementing before reading makes the first call yield Template0.
        ++counter;
        return currentName();
    }

    private int counter = -1;

    public String currentName() {
        if (counter < 0) {
            throw new IllegalStateException(
                    "No actual name present, the generator has not been initialized yet, call getNextName()");
        }
        String result = namePrefix + counter;
        return result;
    }

}
