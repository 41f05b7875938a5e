/*
 * Holds the expected move of a spread scan: a direction plus three SpreadScannerMove slots. Rise
 * and drop use the single move, and the other direction uses the separate up and down moves. Both
 * constructors leave every slot non-null, and the legacy constructor replaces only the slots its
 * direction uses. copy and clone make a shallow copy through Object.clone, so copies share their
 * SpreadScannerMove instances.
 */
package feature.spreadscanner;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class SpreadScannerMoves implements DontObfuscate, Cloneable {
   private SpreadScannerContent.MoveDirection m_direction;
   private SpreadScannerMove m_upMove;
   private SpreadScannerMove m_downMove;
   private SpreadScannerMove m_move;

   public SpreadScannerContent.MoveDirection getDirection() {
      return this.m_direction;
   }

   public SpreadScannerMove getUpMove() {
      return this.m_upMove;
   }

   public SpreadScannerMove getDownMove() {
      return this.m_downMove;
   }

   public SpreadScannerMove getMove() {
      return this.m_move;
   }

   public void setDirection(SpreadScannerContent.MoveDirection direction) {
      this.m_direction = direction;
   }

   public void setUpMove(SpreadScannerMove upMove) {
      this.m_upMove = upMove;
   }

   public void setDownMove(SpreadScannerMove downMove) {
      this.m_downMove = downMove;
   }

   public void setMove(SpreadScannerMove move) {
      this.m_move = move;
   }

   public SpreadScannerMoves() {
      this.m_direction = SpreadScannerContent.MoveDirection.rise;
      this.m_upMove = new SpreadScannerMove();
      this.m_downMove = new SpreadScannerMove();
      this.m_move = new SpreadScannerMove();
   }

   public SpreadScannerMoves(SpreadScannerContent.MoveDirection direction, double value, SpreadScannerContent.MoveUnit unit) {
      // Defaults are set first, so the slots the direction does not use still hold empty moves.
      this.m_direction = SpreadScannerContent.MoveDirection.rise;
      this.m_upMove = new SpreadScannerMove();
      this.m_downMove = new SpreadScannerMove();
      this.m_move = new SpreadScannerMove();
      this.m_direction = direction;
      // Rise and drop use a single move; other directions use separate up and down moves.
      boolean oneWay = direction == SpreadScannerContent.MoveDirection.rise || direction == SpreadScannerContent.MoveDirection.drop;
      // Example: both with 5 and ABS gives up and down moves of 5 ABS and leaves m_move at its
      // default.
      if (oneWay) {
         this.m_move = new SpreadScannerMove(value, unit);
      } else {
         this.m_upMove = new SpreadScannerMove(value, unit);
         this.m_downMove = new SpreadScannerMove(value, unit);
      }

   }

   public SpreadScannerMoves copy() {
      try {
         return (SpreadScannerMoves)super.clone();
      } catch (CloneNotSupportedException e) {
         // Logs the error and returns null instead of throwing, so a caller such as copyFrom would
         // store null moves.
         StringUtils.err(e);
         return null;
      }
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Delegates to copy, which reaches Object.clone through super.clone, so clone and copy give
      // the same shallow copy.
      return this.copy();
   }
}
