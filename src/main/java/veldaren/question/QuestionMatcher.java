package veldaren.question;

/**
 * Tells whether a question is the one looked for.
 */
public interface QuestionMatcher {
  boolean matches(Question question);
}
