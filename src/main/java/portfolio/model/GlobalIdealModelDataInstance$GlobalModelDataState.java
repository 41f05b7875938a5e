/*
 * Two states of global ideal model data: fetched or not invested.
 */
package portfolio.model;

enum GlobalIdealModelDataInstance$GlobalModelDataState {
    FETCHED,
    NOT_INVESTED
}
