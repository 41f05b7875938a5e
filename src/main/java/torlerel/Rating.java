/*
 * Holds a double score and a date. Ratings order by score, and the score is shown rounded, out of
 * ten, or divided by ten.
 */
package torlerel;

import java.time.LocalDate;

import jutils.StringUtils;

public class Rating implements Comparable<Rating> {

  public static final int MIN_SCORE = 1;
  public static final int MAX_SCORE = 10;
  public static final String OUT_OF_SUFFIX = "/10";

  private double score;
  private LocalDate date;

  public static String formatPercent(double value) {
   // Multiplies by 100 for percent and by 100 again to keep two decimals: 0.1234 gives 1234 after
   // rounding, then 12.34%.
   return (Math.round(value*100*100)/100.0) + "%";
  }

  public void setDate(LocalDate date) {
    this.date = date;
  }

  public LocalDate getDate() {
    return date;
  }

  public void setScore(double score) {
    this.score = score;
  }

  @Override
  public int compareTo(Rating o) {
    // A null other sorts below this rating.
    return o == null ? 1 : Double.compare(score, o.score);
  }

  public String formatScore() {
    return Integer.toString((int) Math.round(score*1));
  }

  public String formatScoreOutOfTen() {
    return formatScore()  + OUT_OF_SUFFIX;
  }

  public double getNormalizedScore() {
    return score / 10.0;
  }

  public double getScore() {
    return score;
  }

  public boolean hasValue(){
    return StringUtils.isValid(score);
  }
}
