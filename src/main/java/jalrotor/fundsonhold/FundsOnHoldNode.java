package jalrotor.fundsonhold;

/**
 * The row of an account's funds on hold (cash set aside for pending transfers); its contract
 * cell shows the funds-on-hold label.
 */
public interface FundsOnHoldNode {
}
