package cvu.development.kiss.ThirdParty.inappbilling.util;

/**
 * Billing stand-in: whether a billing call succeeded
 */
public class IabResult {

    private final boolean _Success;

    public IabResult(boolean success) {
        _Success = success;
    }

    public boolean isFailure() {
        return !_Success;
    }
}
