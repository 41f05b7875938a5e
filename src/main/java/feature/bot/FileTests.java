package feature.bot;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import feature.bot.nlp.NlpRequestItem;

/**
 * The tests of one test file: one per sample request, expecting the sample's reply. A file that
 * could not be parsed has no parse result and no tests.
 */
final class FileTests {
    private final NlpResult parseResult;
    private final List<TestCase> tests;

    /**
     * @param parsed the file as already parsed; null to parse it here
     */
    FileTests(BotNLPTestsHotkeyAction action, File file, NlpResult parsed) {
        parseResult = parsed != null ? parsed : NlpResult.load(file);
        List<TestCase> list = new ArrayList<>();
        if (parseResult != null) {
            for (Map.Entry<String, NlpRequestItem> e : parseResult.getRequests().entrySet()) {
                list.add(new TestCase(e.getValue(), parseResult.getExpected(e.getKey()), BotNLPTestsHotkeyAction.TestType.NLP));
            }
        }
        tests = Collections.unmodifiableList(list);
        BotNLPTestsHotkeyAction.log(action, "Loaded " + tests.size() + " tests from " + file.getName());
    }

    static List<TestCase> getTests(FileTests fileTests) {
        return fileTests.tests;
    }

    static NlpResult getParseResult(FileTests fileTests) {
        return fileTests.parseResult;
    }

    int getTestCount() {
        return tests.size();
    }
}
