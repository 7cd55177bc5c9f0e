package stubserver;

/** A refused request: answered as {"code": code, "message": message, "data": null}. */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    static final String BAD_INPUT = "101";
    static final String NO_LOGIN = "401";
    static final String NOT_FOUND = "404";
    static final String SERVER = "500";

    final String code;

    ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    static ApiError bad(String message) {
        return new ApiError(BAD_INPUT, message);
    }
}
