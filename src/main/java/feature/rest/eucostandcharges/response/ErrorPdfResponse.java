package feature.rest.eucostandcharges.response;

/**
 * The response that stands in for a download that could not be made: a status code no server
 * sends, such as -1, and the body given, usually empty, so isError holds for it.
 */
class ErrorPdfResponse extends EUCostAndChargesPdfResponse {

    ErrorPdfResponse(int responseCode, byte[] content) {
        super(responseCode, content);
    }
}
