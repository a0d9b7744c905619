package unnamed;

/**
 * Stand-in for the in-app billing library's result of an operation (response code + message).
 */
public class IabResult {
    public static final int OK = 0;
    public static final int USER_CANCELED = -1005;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // Kept verbatim; the library's IabResult appends a description of the response to the
        // message.
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
