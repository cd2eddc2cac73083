package cvu.development.kiss.BLL.ServerCommunication;

/**
 * Gets a server call's answer on the main thread
 */
public interface OnHttpCallEventsListener {

    void onSuccess(String result);

    /**
     * error is the error body, or the exception's text.
     */
    void onError(String error);
}
