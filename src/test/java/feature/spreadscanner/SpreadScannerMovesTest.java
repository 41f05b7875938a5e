package feature.spreadscanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import feature.spreadscanner.SpreadScannerContent.MoveDirection;
import feature.spreadscanner.SpreadScannerContent.MoveUnit;

import org.junit.jupiter.api.Test;

class SpreadScannerMovesTest {

    @Test
    void oneWayDirectionsFillTheSingleMoveAndBothFillsUpAndDown() {
        SpreadScannerMoves drop = new SpreadScannerMoves(MoveDirection.drop, 2.5, MoveUnit.ABS);
        assertEquals(MoveDirection.drop, drop.getDirection());
        assertEquals("2.5 ABS", drop.getMove().toString());
        assertEquals(SpreadScannerContent.DEFAULT_MOVE_VALUE, drop.getUpMove().getValue());
        assertEquals(SpreadScannerContent.DEFAULT_MOVE_UNIT, drop.getDownMove().getUnit());

        SpreadScannerMoves both = new SpreadScannerMoves(MoveDirection.both, 3.0, MoveUnit.ABS);
        assertEquals("3.0 ABS", both.getUpMove().toString());
        assertEquals("3.0 ABS", both.getDownMove().toString());
        assertNotSame(both.getUpMove(), both.getDownMove());
        assertEquals(SpreadScannerContent.DEFAULT_MOVE_VALUE, both.getMove().getValue());
    }

    @Test
    void copyKeepsTheDirectionAndSharesTheMoves() throws Exception {
        SpreadScannerMoves moves = new SpreadScannerMoves(MoveDirection.both, 1.0, MoveUnit.PCT);
        SpreadScannerMoves copy = moves.copy();
        assertNotSame(moves, copy);
        assertEquals(MoveDirection.both, copy.getDirection());
        assertSame(moves.getUpMove(), copy.getUpMove());
        copy.setDirection(MoveDirection.rise);
        assertEquals(MoveDirection.both, moves.getDirection());
        assertEquals(MoveDirection.both, ((SpreadScannerMoves) moves.clone()).getDirection());
    }
}
