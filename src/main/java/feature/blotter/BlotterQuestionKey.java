package feature.blotter;

import feature.blotter.BlotterManager.QuestionType;
import feature.blotter.confirm.BlotterQuestion;

import talrenex.FixMessage;

import jutils.StringUtils;

class BlotterQuestionKey {
    public BlotterQuestion getQuestion() {
        return question;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public FixMessage getSession() {
        return session;
    }

    private final BlotterQuestion question;
    private final QuestionType questionType;
    private final FixMessage session;

    public BlotterQuestionKey(
            final BlotterQuestion question,
            final QuestionType questionType,
            final FixMessage session) {
        this.question = question;
        this.questionType = questionType;
        this.session = session;
    }

    /**
     * Equality compares only the question id, through StringUtils.areEqual, and the question type;
     * the session is not compared. So list.remove in RemoveFromListObserver removes a key with the
     * same question and type whatever its session.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BlotterQuestionKey) {
            return StringUtils.areEqual(question.getId(), ((BlotterQuestionKey) o).getQuestion().getId())
                    && (questionType == ((BlotterQuestionKey) o).getQuestionType());
        }

        return false;
    }
}
