package stubserver;

/** One path of the API: reads the request, returns the answer's "data" or throws ApiError. */
interface Handler {
    Object handle(Req req) throws ApiError;
}
