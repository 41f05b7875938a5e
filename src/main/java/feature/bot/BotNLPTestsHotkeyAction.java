package feature.bot;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import jclient.ClientContext;

import org.json.JSONObject;

import pelbetec.ActionException;

/**
 * Developer hotkey that runs the NLP tests: every sample file of the sample folder is sent request
 * by request, and the replies are checked against the samples. The report goes to the action's
 * output and, when the system property "feature.bot.tests.report" names one, to that file; passing
 * replies are written to the folder "feature.bot.tests.tagging" names, if any.
 */
public class BotNLPTestsHotkeyAction extends SendNLPRequestHotkeyAction {

    /** The kind of a test. */
    public enum TestType {
        /** A language request checked against the reply of its sample. */
        NLP
    }

    public BotNLPTestsHotkeyAction(String key) {
        super(key);
    }

    @Override
    public String getCommandName() {
        return "NLP Tests";
    }

    /**
     * Asks for the report mode (empty for the detailed report, "condensed" for the summary) and
     * runs the tests; cancelling runs nothing.
     */
    @Override
    public void execute(ClientContext ctx, Component source) throws ActionException {
        String mode = JOptionPane.showInputDialog(source, getCommandName() + " report mode (empty or \"condensed\"):", "");
        if (mode == null) {
            return;
        }
        run(mode.trim());
    }

    @Override
    protected void run(String reportMode) {
        File[] found = new File(ResponseSink.SAMPLE_DIR).listFiles(ResponseSink.XML_SAMPLE_FILTER);
        List<File> files = new ArrayList<>();
        if (found != null) {
            files.addAll(Arrays.asList(found));
            files.sort(null);
        }
        String tagging = System.getProperty("feature.bot.tests.tagging");
        NlpTestSession session = new NlpTestSession(this, files, reportMode,
                System.getProperty("feature.bot.tests.report"), tagging == null ? null : new File(tagging), null);
        NlpTestSession.start(session);
    }

    /** Writes the text to the action's output. */
    static void log(BotNLPTestsHotkeyAction action, String text) {
        responseOutput(action).append(text);
    }

    /** The JSON as indented text; "null" for none. */
    static String toJson(BotNLPTestsHotkeyAction action, JSONObject json) {
        return json == null ? "null" : json.toString(2);
    }
}
