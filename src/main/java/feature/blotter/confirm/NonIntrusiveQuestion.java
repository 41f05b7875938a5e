package feature.blotter.confirm;

import java.awt.Color;

import veldaren.question.AnswerListener;
import veldaren.question.Question;
import veldaren.question.Question$Answer;

/**
 * A question shown in the question strip rather than in a dialog; it is answered there with the
 * default answer texts.
 */
public class NonIntrusiveQuestion extends Question {

    public NonIntrusiveQuestion(String text, Object data, AnswerListener listener) {
        super(text, Question$Answer.defaultAnswerToTextMap(), data, listener, Color.white);
    }
}
