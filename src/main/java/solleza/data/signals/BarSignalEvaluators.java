package solleza.data.signals;

import ji18n.Language;

/**
 * How a bar is judged up or down for coloring: by its close against its own open, or against the
 * close of the bar before it.
 */
public enum BarSignalEvaluators {
  CLOSE_VS_OPEN("Close_vs_Open", true),
  CLOSE_VS_PRIOR_CLOSE("Close_vs_Prior_Close", false);

  private final String labelKey;
  private final Evaluator evaluator;

  BarSignalEvaluators(String labelKey, boolean againstOpen) {
    this.labelKey = labelKey;
    this.evaluator = new Evaluator(againstOpen, new Description(labelKey + "_Description"));
  }

  /** The rule judging the bars. */
  public Evaluator evaluator() {
    return evaluator;
  }

  /** The translated name shown in the choice of evaluators. */
  @Override
  public String toString() {
    return Language.get(labelKey);
  }

  /** Judges a bar up or down. */
  public static final class Evaluator {
    private final boolean againstOpen;
    private final Description description;

    Evaluator(boolean againstOpen, Description description) {
      this.againstOpen = againstOpen;
      this.description = description;
    }

    /** True when the bar counts as up: its close above its open, or above the prior close. */
    public boolean isUp(double open, double close, double priorClose) {
      return close > (againstOpen ? open : priorClose);
    }

    /** What the rule does, as shown in tooltips. */
    public Description description() {
      return description;
    }
  }

  /** A translated description. */
  public static final class Description {
    private final String key;

    Description(String key) {
      this.key = key;
    }

    public String text() {
      return Language.get(key);
    }
  }
}
