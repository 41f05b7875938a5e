package talrenex;

/**
 * One line of a report file as read back: its index in the file, its kind and its text.
 */
record ReportRecord(int lineIndex, ExecutionReports$RecordType type, String content) {
}
