/*
 * Runs a batch of NLP test cases loaded from a list of files, one request at a time, and then
 * reports on them. start calls runTests, which loads each file's tests into fileTests and the flat
 * allTests list, then drives sendNext through a runnable shared with a RequestCallback. When no
 * requests remain, sendNext calls collectResults, which fills results with each test's mismatch
 * text, and then writeReport, which builds a detailed report or a condensed summary for the
 * action's console and an optional report file. Switches decide whether all files are loaded (full
 * run) and whether a reduced test run is done. The fields are filled once per session and read by
 * the reporting methods afterwards.
 */
package feature.bot;

import feature.bot.ui.BotMessageContext;
import feature.bot.ui.DefaultTestRunner;

import jutils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The type Nlp test executor.
 */
class NlpTestSession {
    /**
     * Instantiates a new Nlp test executor.
     *
     * @param action   the parent action
     * @param files    test files
     * @param dataSourceId  the report mode setting
     * @param reportPathName the report path name
     */
    private NlpTestSession(
            BotNLPTestsHotkeyAction action,
            List files,
            String dataSourceId,
            String reportPathName,
            File taggingFolder) {
        // The maps and lists start empty; loadTests fills fileTests and allTests and
        // collectResults fills results, so reporting depends on those running first.
        this.action = action;
        fileTests = new HashMap<>();
        allTests = new ArrayList<>();
        results = new HashMap<>();

        /*
         * Clone file list
         */
        this.files = new ArrayList<>(files);
        // In a full run an empty dataSource selects the detailed report and "condensed" selects
        // the summary; reportPath names the file the report is written to.
        dataSource = dataSourceId;
        reportPath = reportPathName;
        this.taggingDir = taggingFolder;
    }

    /**
     * Package-visible way to build a session; it delegates to the private constructor and does not
     * store the marker argument.
     */
    NlpTestSession(
            BotNLPTestsHotkeyAction action,
            List files,
            String dataSourceId,
            String reportPathName,
            File taggingFolder,
            AccessMarker marker) {
        this(action, files, dataSourceId, reportPathName, taggingFolder);
    }

    /**
     * Run tests.
     */
    private void runTests() {
        // Loading must finish first, because startRequests copies allTests once and tests added
        // later would never be sent.
        loadTests();
        startRequests();
    }

    /**
     * Load tests.
     */
    private void loadTests() {
        // Read once here; writeReport and appendDetails read the same switch again, so it should
        // not change during a session.
        boolean fullRun = Switches.isFullRun();
        for (File file : this.files) {

            /*
             * Load all tests for the file
             */
            FileTests fileTests = new FileTests(action, file, null);
            // Each test of the file goes into the flat list in file order, which is also the order
            // in which requests are sent.
            allTests.addAll(FileTests.getTests(fileTests));

            // Keyed by the File object; collectResults and the reporting methods look files up
            // here, and a file that was never loaded has no entry.
            this.fileTests.put(file, fileTests);

            // Only the first file is loaded without a full run
            if (!fullRun) {
                // Later files therefore have no fileTests entry; collectResults skips them, and
                // appendDetails returns before reading them.
                break;
            }
        }
    }

    /**
     * Start requests.
     */
    private void startRequests() {

        /*
         * Create matcher
         */
        ResponseSink matcher = new ResponseSink();
        // The sink gets a new DefaultTestRunner through createRunner whenever it asks its context
        // factory for one.
        matcher.setContextFactory(NlpTestSession::createRunner);

        // sending holds the test case in flight and sender holds the callback passed to each
        // test's send; they are shared references because the lambda and the callback are created
        // before either value exists.
        final AtomicReference<TestCase> sending = new AtomicReference<>();
        final AtomicReference<RequestCallback> sender = new AtomicReference<>();

        // A private copy, so removing sent tests leaves allTests intact for the reports.
        final List<TestCase> remainingRequests = new ArrayList<>(allTests);

        // The runnable captures the shared state so that each call sends the next queued test; it
        // is handed to RequestCallback, because sendNext is private and is reached only through
        // this runnable.
        final Runnable myteSend = () -> sendNext(remainingRequests, sending, matcher, sender);

        // Set before the first run so the first test already receives a callback.
        sender.set(new RequestCallback(this, sending, myteSend));

        // Starts the chain with the first test; if allTests is empty, the report is written right
        // here.
        myteSend.run();
    }

    private void collectResults() {
        // In a test run, files without a parse result are still evaluated, and a null parse result
        // is passed to evaluate.
        boolean testRun = Switches.isTestRun();
        for (File file : this.files) {

            FileTests fileTests = this.fileTests.get(file);
            // Skips files that loadTests did not load, such as every file after the first when not
            // in a full run.
            if (fileTests == null) {
                continue;
            }

            /*
             * Collect all NLP parse results
             */
            NlpResult parseResult = FileTests.getParseResult(fileTests);
            // Outside a test run, a file without a parse result gets no results entries for its
            // tests.
            if (parseResult == null && !testRun) {
                continue;
            }

            List<TestCase> tests = FileTests.getTests(fileTests);

            // A test run stops at the first file without tests
            if (testRun && tests.isEmpty()) {
                // Returning here also skips all later files, not just this one.
                return;
            }

            /*
             * Prepare reports for all requests
             */
            for (TestCase testCase : tests) {

                /*
                 * Calculate results and create report output
                 */
                results.put(testCase, testCase.evaluate(parseResult));

                // A test run evaluates only the first test of each file
                if (testRun) {
                    break;
                }
            }
        }
    }

    /**
     * Write report.
     */
    private void writeReport() {
        // The report is built in memory first and goes to the console and the file only at the
        // end.
        StringBuilder sb = new StringBuilder();
        boolean fullRun = Switches.isFullRun();

        sb.append("NLP Test Report\n");

        // Outside a full run this flag alone decides the file write, so only the header line is
        // written there; in a full run it is replaced below by whether a report path was given.
        boolean generateFullReport = StringUtils.isEmpty(dataSource);
        if (fullRun) {
            if (generateFullReport) {
                /*
                 * Generate detailed report
                 */
                appendDetails(sb);
            } else if (StringUtils.isEqual("condensed", dataSource)) {
                /*
                 * Generate condensed summary
                 */
                appendSummary(sb);
            }

            /*
             * Always output the report to action console panel
             */
            BotNLPTestsHotkeyAction.log(action, sb.toString());

            // So in a full run the file is written whenever reportPath is set, whatever the report
            // mode; a mode other than empty or "condensed" leaves only the header.
            generateFullReport = StringUtils.isNotEmpty(reportPath);
        }

        if (generateFullReport) {
            /*
             * Write the report to the report file
             */
            File file = new File(reportPath);
            try {
                // createNewFile returns false without throwing when the file already exists; a
                // failure is logged, and the exists check below decides whether a write is
                // attempted.
                file.createNewFile();
            } catch (Exception ignored) {
                BotNLPTestsHotkeyAction.log(action, "Error creating report file " + reportPath);
            }
            if (file.exists()) {
                FileOutputStream fileOutput = null;
                try {
                    // FileOutputStream truncates an existing file, so the report replaces earlier
                    // content; getBytes uses the platform default charset.
                    fileOutput = new FileOutputStream(file);
                    fileOutput.write(sb.toString().getBytes());
                    fileOutput.close();
                } catch (Exception ignored) {
                    BotNLPTestsHotkeyAction.log(action, "Error writing report to output " + reportPath);
                } finally {
                    try {
                        // The stream may already be closed here, or may be null if opening failed;
                        // either error is swallowed by the empty catch.
                        fileOutput.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Append details to report.
     *
     * @param sb the report string builder
     */
    private void appendDetails(StringBuilder sb) {
        // Read again so that this method follows the same switch as loadTests; outside a full run
        // only the first file's tests exist.
        boolean fullRun = Switches.isFullRun();

        /*
         * Create counters for current file
         */
        Map<File, Integer> failCounter = new HashMap<>();
        // Per-file counts are stored at the end of each file's loop and read back for the summary
        // lines.
        Map<File, Integer> successCounter = new HashMap<>();

        /*
         * Unchecked received values grouped by their location
         */
        Map<LocationKey, Collection<MismatchEntry>> receivedValuesPerLocation = new LinkedHashMap<>();

        /*
         * Create counters for all tests
         */
        int failures = 0;
        // Totals across all files; allTests.size() is the denominator for the overall percentage.
        int successes = 0;

        // Without a full run only the totals are reported
        if (!fullRun) {
            // Outside a full run the summary heading is printed only when the file list is empty;
            // failures and successes are still zero here, so the line shows 0 failed, 0 passed and
            // 100%.
            if (this.files.isEmpty()) {
                sb.append("-------------------------------------------------------------\n");
                sb.append("\n");
                sb.append("----- Report Summary ----------------------------------------\n");
            }

            sb.append("  Total tests = " + allTests.size() + "; failed = " + failures +
                    "; passed = " + successes + "; success = " + Math.round(100.0) + "%\n");

            sb.append("-------------------------------------------------------------\n");
            return;
        }

        // In a full run every file was loaded, so each one has a fileTests entry here.
        for (File file : this.files) {

            FileOutputStream taggingFileStream = null;
            if (taggingDir != null) {
                try {
                    // The tagging file name is the test file name without its last three
                    // characters, plus ".txt"; a name shorter than three characters throws inside
                    // this try, so the trace is printed and no tagging file is written for that
                    // file.
                    File taggingFile = new File(taggingDir,
                            file.getName().substring(0, file.getName().length() - 3) + ".txt");

                    taggingFileStream = new FileOutputStream(taggingFile);

                    // The file is wrapped in a bot1tagging element whose closing tag is written
                    // after the file's last test.
                    taggingFileStream.write("<bot1tagging>".getBytes("UTF-8"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            /*
             * Create file report header
             */
            sb.append("===== Test file: " + file.getAbsolutePath());

            int fileFailures = 0;
            int fileSuccesses = 0;

            /*
             * Prepare list of tests for a file
             */
            List<TestCase> fileTests = FileTests.getTests(this.fileTests.get(file));

            // Every test of the file counts as either a failure or a success, so fileFailures plus
            // fileSuccesses equals the number of tests listed for the file.
            for (TestCase testCase : fileTests) {

                /*
                 * Collect all mismatches from results
                 */
                String mismatches = results.get(testCase);
                // A non-empty mismatch text from collectResults marks a failure; anything else
                // counts as a pass.
                if (StringUtils.isNotEmpty(mismatches)) {
                    ++failures;
                    ++fileFailures;

                    sb.append("\n");
                    sb.append("############################## ERROR REPORT ##############################\n");
                    sb.append("   Input: [" + TestCase.getRequest(testCase).getText() + "]\n");

                    sb.append(mismatches);

                    // Expected and received intent JSON is added only for NLP tests, and the
                    // received part only when a response exists.
                    if (TestCase.getType(testCase) == BotNLPTestsHotkeyAction.TestType.NLP) {
                        sb.append("   --- Expected for intent:\n");
                        sb.append("      " + BotNLPTestsHotkeyAction.toJson(action, TestCase.getExpected(testCase)) + "\n");

                        if (TestCase.getResponse(testCase) != null) {
                            sb.append("   --- Received for intent:\n");
                            sb.append("      " + BotNLPTestsHotkeyAction.toJson(action, TestCase.getReceived(testCase)) + "\n");
                        }
                    }

                    sb.append("##########################################################################\n");
                } else {
                    /*
                     * Successful tests go to the tagging file
                     */
                    if (taggingFileStream != null) {
                        // Each passing test's response text goes in its own CDATA block; flushing
                        // after each one keeps the tests already written on disk if a later write
                        // fails.
                        try {
                            taggingFileStream.write("\n<test><![CDATA[\n".getBytes("UTF-8"));
                            taggingFileStream.write(TestCase.getResponse(testCase).toString().getBytes("UTF-8"));
                            taggingFileStream.write("\n]]></test>".getBytes("UTF-8"));
                            taggingFileStream.flush();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    /*
                     * Collect all successes
                     */
                    ++successes;
                    ++fileSuccesses;
                }

                // Report index entries are gathered from passing and failing tests alike.
                if (TestCase.getReportIndex(testCase) != null) {
                    for (LocationKey locationKey : ReportIndex.getEntries(TestCase.getReportIndex(testCase)).keySet()) {
                        // Locations keep the order in which they were first seen, and the
                        // LinkedHashSet drops entries equal to one already stored for that
                        // location.
                        Collection<MismatchEntry> mismatchEntries = receivedValuesPerLocation.get(locationKey);
                        if (mismatchEntries == null) {
                            mismatchEntries = new LinkedHashSet<>();
                            receivedValuesPerLocation.put(locationKey, mismatchEntries);
                        }

                        mismatchEntries.addAll(
                                ReportIndex.getEntries(TestCase.getReportIndex(testCase)).get(locationKey));
                    }
                }
            }

            // The closing tag and close are done per file, so each test file gets its own complete
            // tagging document.
            if (taggingFileStream != null) {
                try {
                    taggingFileStream.write("</bot1tagging>".getBytes("UTF-8"));
                    taggingFileStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            sb.append("===== End file\n\n");

            /*
             * Store stats for the file
             */
            failCounter.put(file, fileFailures);
            // Stored even when zero, although the summary also treats a missing entry as zero.
            successCounter.put(file, fileSuccesses);
        }

        // This section appears only when at least one test had report index entries.
        if (!receivedValuesPerLocation.isEmpty()) {
            sb.append("---------- List of unchecked keys in received data ----------\n");

            for (LocationKey locationKey : receivedValuesPerLocation.keySet()) {
                sb.append("   --- Location: " + locationKey + "\n");

                /*
                 * Group mismatch entries by value
                 */
                Map<String, List<MismatchEntry>> mismatches = new LinkedHashMap<>();

                // Entries are regrouped by their value string in first-seen order, so each value
                // is printed once, followed by every input that produced it.
                for (MismatchEntry mismatchEntry : receivedValuesPerLocation.get(locationKey)) {
                    List<MismatchEntry> keyGroups =
                            mismatches.get(MismatchEntry.getValue(mismatchEntry));
                    if (keyGroups == null) {
                        keyGroups = new ArrayList<>();
                        mismatches.put(MismatchEntry.getValue(mismatchEntry), keyGroups);
                    }

                    keyGroups.add(mismatchEntry);
                }

                /*
                 * Print mismatch entries
                 */
                for (String key : mismatches.keySet()) {
                    sb.append("         Value: " + key + "\n");

                    for (MismatchEntry mismatchEntry : mismatches.get(key)) {
                        sb.append("         --- Input: [" + MismatchEntry.getInput(mismatchEntry) + "]; JSON: "
                                + BotNLPTestsHotkeyAction.toJson(action, MismatchEntry.getJson(mismatchEntry)) + "\n");
                    }
                }
            }

            sb.append("-------------------------------------------------------------\n");
        }

        sb.append("\n");
        sb.append("----- Report Summary ----------------------------------------\n");
        for (File file : this.files) {

            // A missing count defaults to zero.
            int fileFailures = failCounter.get(file) != null ? failCounter.get(file) : 0;

            int fileSuccesses = successCounter.get(file) != null ? successCounter.get(file) : 0;

            // The denominator comes from FileTests.getTestCount, not from the counters above.
            int fileAllTests = this.fileTests.get(file).getTestCount();

            // For example, 3 passes out of 4 tests gives 75.0 and prints 75%; 2 of 3 gives 66.67
            // and rounds to 67%; a file with no tests reports 100%.
            double percentSucceeded = fileAllTests > 0 ?
                    (100.0 * (double) fileSuccesses / (double) fileAllTests) : 100.0;

            sb.append("  File [" + file.getName() + "]: # tests = " + fileAllTests + "; failed = " + fileFailures +
                    "; passed = " + fileSuccesses + "; success = " + Math.round(percentSucceeded) + "%\n");
        }

        // Same formula over all files, with allTests.size() as the count.
        double percentSucceeded = allTests.size() > 0 ?
                (100.0 * (double) successes / (double) allTests.size()) : 100.0;

        sb.append("  Total tests = " + allTests.size() + "; failed = " + failures +
                "; passed = " + successes + "; success = " + Math.round(percentSucceeded) + "%\n");

        sb.append("-------------------------------------------------------------\n");
    }

    /**
     * Condensed summary report.
     *
     * @param sb the report string builder
     */
    private void appendSummary(StringBuilder sb) {

        // Counts passes across every reported file for the final total.
        int allSuccesses = 0;
        boolean testRun = Switches.isTestRun();

        // Suffixes for the test lines; for each file, passing titles are listed before failing
        // ones.
        final String FAIL = " [fail]\n";
        final String SUCCESS = " [pass]\n";

        sb.append("\n");

        sb.append("------------------------------- Report -------------------------------\n");

        /*
         * Tests the total success rate is checked against
         */
        List<TestCase> countedTests = allTests;
        // countedTests only decides whether the total percentage falls back to 100, and
        // stoppedEarly hides the separator after the file section.
        boolean stoppedEarly = false;

        for (File file : this.files) {

            int fileSuccesses = 0;
            List<String> fileTests = new ArrayList<>();
            List<String> successTests = new ArrayList<>();

            List<TestCase> tests = FileTests.getTests(this.fileTests.get(file));

            // A test run stops before the first file is reported
            if (testRun) {
                // In a test run the loop ends on the first file, so no file lines are printed and
                // allSuccesses stays zero.
                countedTests = tests;
                stoppedEarly = true;
                break;
            }

            for (TestCase testCase : tests) {

                String callback = results.get(testCase);
                String title = TestCase.getRequest(testCase).getText();

                // An empty mismatch text from collectResults lists the test as passed; any text
                // lists it as failed.
                boolean hasFailures = StringUtils.isNotEmpty(callback);

                if (hasFailures) {
                    fileTests.add(title);
                } else {
                    ++allSuccesses;
                    ++fileSuccesses;

                    successTests.add(title);
                }
            }

            // The denominator comes from FileTests.getTestCount, as in the detailed report.
            int fileAllTests = this.fileTests.get(file).getTestCount();

            double percentSucceeded = fileAllTests > 0 ?
                    (100.0 * (double) fileSuccesses / (double) fileAllTests) : 100.0;

            sb.append("   File [" + file.getName() + "]: # total = " + fileAllTests + "; passed = " + fileSuccesses +
                    "; success = " + Math.round(percentSucceeded) + "%\n");

            for (String test : successTests) {
                sb.append("      " + test + SUCCESS);
            }

            for (String test : fileTests) {
                sb.append("      " + test + FAIL);
            }

            sb.append("\n");
        }

        if (!stoppedEarly) {
            sb.append("-------------------------------------------------------------\n");
        }

        // The 100% fallback applies when countedTests is empty; otherwise passes are divided by
        // allTests.size(), so 5 of 8 gives 62.5 and prints 63%.
        double percentSucceeded = countedTests.size() > 0 ?
                (100.0 * (double) allSuccesses / (double) allTests.size()) : 100.0;

        sb.append("  Total tests = " + allTests.size() + "; passed = " + allSuccesses +
                "; success = " + Math.round(percentSucceeded) + "%\n");

        sb.append("-------------------------------------------------------------\n");
    }

    /**
     * Send next test case.
     *
     * @param remainingRequests remaining test cases
     * @param sending           the test case being sent
     * @param matcher           the request matcher
     * @param sender            the builder
     */
    private void sendNext(
            List remainingRequests,
            AtomicReference sending,
            ResponseSink matcher,
            AtomicReference sender) {
        /*
         * Get next request to send
         */
        // This is the end of the chain. With zero loaded tests, it is reached on the very
        // first call from startRequests, so the report is written at once.
        if (remainingRequests.size() == 0) {
            // Results are gathered before the report is written, because both report formats read
            // the results map.
            collectResults();
            writeReport();
            return;
        }

        BotNLPTestsHotkeyAction.log(action, "Requests left " + remainingRequests.size());

        // Taking tests from the front sends them in load order, file by file.
        TestCase test = (TestCase) remainingRequests.remove(0);

        // Set before sending, so the reference shared with RequestCallback names the test in
        // flight when send is called.
        sending.set(test);

        BotNLPTestsHotkeyAction.log(action, "Sending request [" + TestCase.getRequest(test).getText() + "]");

        // sendNext does not loop by itself; the next test is sent only when the runnable from
        // startRequests runs again.
        test.send(matcher, sender);
    }

    /**
     * Create request runner.
     *
     * @return the bot message context
     */
    private static BotMessageContext createRunner() {
        // Used as the sink's context factory, so each call returns a fresh runner.
        return new DefaultTestRunner();
    }

    /**
     * Parent action.
     */
    final BotNLPTestsHotkeyAction action;

    /*
     * Main properties
     */
    private final List<File> files;
    private final String dataSource;
    private final String reportPath;

    /*
     * Cached tests per file
     */
    private final Map<File, FileTests> fileTests;

    /*
     * All tests for all files
     */
    private final List<TestCase> allTests;

    /*
     * Report output for tests
     */
    private final Map<TestCase, String> results;

    /**
     * Optional folder for tagging files; when it is null, appendDetails writes no tagging output.
     */
    private final File taggingDir;

    /**
     * Start NLP test execution.
     *
     * @param that the session instance to start
     */
    static void start(NlpTestSession that) {
        // Static entry point; the whole run, from loading the tests to writing the report, starts
        // here through runTests.
        that.runTests();
    }
}
