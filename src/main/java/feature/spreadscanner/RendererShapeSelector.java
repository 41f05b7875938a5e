package feature.spreadscanner;

import feature.spreadscanner.filter.ProbBasisFilterPanel;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import jclient.Contract2;
import jclient.TableRow;

/**
 * One row of the spread scanner table: a scanned spread with the figures the scan computed for it
 * (gain, loss, break-even points, Sharpe ratio, deltas) and the colour it is drawn with.
 * Double.MAX_VALUE marks a figure the scan did not deliver.
 */
public class RendererShapeSelector extends TableRow {
   private final Object data;
   private final Map<String, Double> deltas = new HashMap<>();
   private Color color = Color.GRAY;
   private Action deleteAction;
   private double[] breakEvenPoints = new double[0];
   private double maxPotentialGain = Double.MAX_VALUE;
   private double maxPotentialGainPct = Double.MAX_VALUE;
   private double maxPotentialLoss = Double.MAX_VALUE;
   private double sharpeRatio = Double.MAX_VALUE;
   private double chance = Double.MAX_VALUE;
   private double quantity = 1;
   private String modelKey;
   private long timestamp = System.currentTimeMillis();
   private ProbBasisFilterPanel.ProbBasisFilterType probBasisFilterType =
         ProbBasisFilterPanel.ProbBasisFilterType.MARKET_IMPLIED;

   /**
    * @param contract the spread's contract
    * @param data the scan result the row shows
    */
   public RendererShapeSelector(Contract2 contract, Object data) {
      super(contract);
      this.data = data;
   }

   @Override
   public Object getData() {
      return data;
   }

   /** The scan result of the row as the scanner columns read it. */
   public jfix.FixRowData getFixRowData() {
      return new jfix.FixRowData(data);
   }

   public Color getColor() {
      return color;
   }

   public void setColor(Color color) {
      this.color = color;
   }

   /** The action that removes the row from the table; null for rows that cannot be removed. */
   public Action getDeleteAction() {
      return deleteAction;
   }

   public void setDeleteAction(Action deleteAction) {
      this.deleteAction = deleteAction;
   }

   public double[] getBreakEvenPoints() {
      return breakEvenPoints.clone();
   }

   public void setBreakEvenPoints(double[] points) {
      this.breakEvenPoints = points == null ? new double[0] : points.clone();
   }

   public double getMaxPotentialGain() {
      return maxPotentialGain;
   }

   public void setMaxPotentialGain(double value) {
      this.maxPotentialGain = value;
   }

   /** The maximum gain as a percentage of the money the spread takes. */
   public double getMaxPotentialGainPct() {
      return maxPotentialGainPct;
   }

   public void setMaxPotentialGainPct(double value) {
      this.maxPotentialGainPct = value;
   }

   public double getMaxPotentialLoss() {
      return maxPotentialLoss;
   }

   public void setMaxPotentialLoss(double value) {
      this.maxPotentialLoss = value;
   }

   public double getSharpeRatio() {
      return sharpeRatio;
   }

   public void setSharpeRatio(double value) {
      this.sharpeRatio = value;
   }

   /** The chance of profit the scan computed for the spread, 0 to 1; Double.MAX_VALUE when none. */
   public double getChance() {
      return chance;
   }

   public void setChance(double chance) {
      this.chance = chance;
   }

   /** Draws a cell of the row in the row's colour. */
   public void decorate(Component component) {
      if (component != null && color != null) {
         component.setForeground(color);
      }
   }

   /** Number of spreads the row stands for; greeks are scaled by it. */
   public double getQuantity() {
      return quantity;
   }

   public void setQuantity(double quantity) {
      this.quantity = quantity;
   }

   /** The delta of the given contract (the spread or one of its legs), or Double.MAX_VALUE. */
   public double getDelta(Contract2 contract) {
      Double delta = contract == null ? null : deltas.get(contract.getKey());
      return delta == null ? Double.MAX_VALUE : delta;
   }

   public void setDelta(Contract2 contract, double delta) {
      deltas.put(contract.getKey(), delta);
   }

   /** The key of the pricing model the greeks of the row were computed with. */
   public String getModelKey() {
      return modelKey;
   }

   public void setModelKey(String modelKey) {
      this.modelKey = modelKey;
   }

   /** When the scan computed the row, in milliseconds. */
   public long getTimestamp() {
      return timestamp;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public ProbBasisFilterPanel.ProbBasisFilterType getProbBasisFilterType() {
      return probBasisFilterType;
   }

   public void setProbBasisFilterType(ProbBasisFilterPanel.ProbBasisFilterType type) {
      if (type != null) {
         this.probBasisFilterType = type;
      }
   }
}
