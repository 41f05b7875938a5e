package feature.company.fundamentals.data.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The securities the company issued, in document order.
 */
public class Issues {
    private final List<Issue> issues = new ArrayList<>();

    public void addIssue(Issue issue) {
        issues.add(issue);
    }

    public List<Issue> getIssues() {
        return Collections.unmodifiableList(issues);
    }

    /** The first issue with the identifier, such as the ticker given; null when none has it. */
    public Issue findByIssueId(String idType, String value) {
        for (Issue issue : issues) {
            if (value != null && value.equals(issue.getIssueId(idType))) {
                return issue;
            }
        }
        return null;
    }
}
