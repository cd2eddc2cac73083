package cvu.development.kiss.ThirdParty.inappbilling.util;

/**
 * Billing stand-in: a paid purchase of a product (sku) with the app's payload
 */
public class Purchase {

    private final String _Sku;
    private final String _DeveloperPayload;

    public Purchase(String sku, String payload) {
        _Sku = sku;
        _DeveloperPayload = payload;
    }

    public String getSku() {
        return _Sku;
    }

    public String getDeveloperPayload() {
        return _DeveloperPayload;
    }
}
