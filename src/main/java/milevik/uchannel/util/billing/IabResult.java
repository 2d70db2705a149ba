package milevik.uchannel.util.billing;

/**
 * Outcome of a billing operation: the billing response code (0 = OK) and a message.
 */
public class IabResult {
    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
