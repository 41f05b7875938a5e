package veldaren.wintab;

/**
 * The state of a tab built around one contract: its underlying is the contract the tab shows.
 */
public class ContractTabState extends TabState {
}
