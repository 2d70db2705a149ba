package milevik.uchannel.util.billing;

/**
 * Thrown when an asynchronous billing operation starts while another one is still running.
 */
public class AsyncOperationInProgressException extends Exception {
    public AsyncOperationInProgressException(String message) {
        super(message);
    }
}
