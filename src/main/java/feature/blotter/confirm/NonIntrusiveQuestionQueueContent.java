package feature.blotter.confirm;

/**
 * The saved part of a question strip: a question tab shown without taking the focus.
 */
public class NonIntrusiveQuestionQueueContent extends QuestionQueueContent {

    private static final long serialVersionUID = 1L;

    @Override
    protected BlotterQuestionsWindowType getWindowType() {
        return BlotterQuestionsWindowType.NON_INTRUSIVE;
    }
}
