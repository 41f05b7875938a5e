package veldaren.question;

/**
 * Who asks a question: general application code or the blotter.
 */
public enum QuestionQueue$ClientType {
  GENERAL,
  BLOTTER
}
