package feature.blotter;

import veldaren.question.Question$Answer;

/**
 * Case numbers of the question answers, indexed by ordinal: 1 yes, 2 cancel, 3 yes and route,
 * 4 yes and improve; 0 (no) for the rest.
 */
final class AnswerIndexMap {

    static final int[] answerIndex = new int[Question$Answer.values().length];

    static {
        answerIndex[Question$Answer.YES.ordinal()] = 1;
        answerIndex[Question$Answer.CANCELED.ordinal()] = 2;
        answerIndex[Question$Answer.YES_AND_ROUTE.ordinal()] = 3;
        answerIndex[Question$Answer.YES_AND_IMPROVE.ordinal()] = 4;
    }

    private AnswerIndexMap() {
    }
}
