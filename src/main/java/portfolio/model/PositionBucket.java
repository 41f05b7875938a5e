package portfolio.model;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import portfolio.CurrencyPosition;

/**
 * bucket struct
 */
class PositionBucket implements Comparable<PositionBucket> {
  private final String key;
  private final List<CurrencyPosition> positions;
  private boolean selected;
  public double weight;
  // transferAmount is the cash of the bucket picked for the transfer
  public double transferAmount;
  private double ratio;

  final ModelTransferWizard owner;

  /**
   * A new bucket starts with a ratio of 1.0.
   */
  public PositionBucket(ModelTransferWizard owner, String key) {
    this.owner = owner;
    this.positions = new ArrayList<>();
    this.key = key;
    this.ratio = 1.0;
  }

  // counts the positions that hold a position with a ratio of at least 1
  int countActive() {
    String[] sentinel = ModelInstance.getSentinel();
    int count = 0;
    String[] sentinel1 = sentinel;
    int active;

    for (CurrencyPosition position : this.positions) {
      active = position.hasPosition() ? 1 : 0;

      if (sentinel1 == null) {
        return active;
      }

      if (active != 0) {
        double value = position.getRatio();
        // A NaN ratio yields -1 and is therefore not counted.
        active = value > 1.0 ? 1 : value == 1.0 ? 0 : -1;

        if (active >= 0) {
          count++;
        }
      }
    }

    return count;
  }

  /**
   * With the percent button selected, this sums each portfolio's NLV divided by the position
   * scale. Otherwise it sums the position ratios. Portfolios are looked up by the id of the
   * position's account.
   */
  double computeTotal() {
    String[] sentinel = ModelInstance.getSentinel();

    double weightedTotal = 0.0;

    String[] sentinel1 = sentinel;
    boolean isAsPct = CurrencySelectionPage.getPctButton(ModelTransferWizard.getSelectionPage(this.owner)).isSelected();

    if (sentinel1 != null) {
      isAsPct = !isAsPct;
    }

    for (CurrencyPosition position : this.positions) {
      AccountPortfolio portfolio =
          (AccountPortfolio) ModelTransferWizard.getPortfolios(this.owner).get(position.getAccount().getId());

      weightedTotal += (isAsPct ? position.getRatio() : portfolio.getNlv() / position.getScale());

      if (sentinel1 == null) {
        break;
      }
    }

    return weightedTotal;
  }

  /**
   * addPosition adds a current currency position to the bucket
   */
  void addPosition(CurrencyPosition position) {
    String[] sentinel = ModelInstance.getSentinel();
    boolean check = !position.getAccount().isCore();

    if (sentinel != null) {
      if (check) {
        StringUtils.logError("error: non-core model position");
      }

      check = position.hasPosition();
    }

    if (sentinel != null) {
      if (!check) {
        StringUtils.logError("error: no meaningful position");
      }

      positions.add(position);
    }
  }

  /**
   * Buckets sort by key alone.
   */
  @Override
  public int compareTo(PositionBucket pb) {
    return key.compareTo(pb.key);
  }

  /** The name the bucket is shown by: its currency. */
  static String getCurrencyName(PositionBucket bucket) {
    return bucket.key;
  }

  static boolean isSelected(PositionBucket bucket) {
    return bucket.selected;
  }

  static List<CurrencyPosition> getPositions(PositionBucket bucket) {
    return bucket.positions;
  }

  static double getRatio(PositionBucket bucket) {
    return bucket.ratio;
  }

  static String getKey(PositionBucket bucket) {
    return bucket.key;
  }

  /**
   * Returns the value that was set so the call can be used inline.
   */
  static boolean setSelected(PositionBucket bucket, boolean selected) {
    bucket.selected = selected;
    return selected;
  }

  static double setRatio(PositionBucket bucket, double ratio) {
    bucket.ratio = ratio;
    return ratio;
  }
}
