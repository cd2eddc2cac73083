/*
 * Sells two subscription products through in-app billing, using the IabHelper and billing type
 * held by ActivityMain. onActivityCreated greets the user and shows either the price currency or,
 * when the stored paid date is still ahead, the expiry date, then wires both subscription rows to
 * one click listener. A click is refused if the billing type already names a product; otherwise a
 * "subs" purchase flow starts with the profile id as payload. After a verified purchase the
 * billing type goes to the activity and to shared preferences, a success dialog offers a move to
 * login, and a "newsubm" request reports amount and duration. Its onSuccess sets the profile's
 * paid date to today plus that many months.
 */
package cvu.development.kiss.UI.ActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.SharedPreferencesService;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabHelper;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabResult;
import cvu.development.kiss.ThirdParty.inappbilling.util.Purchase;
import cvu.development.kiss.UI.ActivityLogin.ActivityLogin;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

// Google Play Billing
public class FragmentInAppBilling extends Fragment implements OnHttpCallEventsListener {
    /**
     * Request code handed to launchPurchaseFlow to tag the result of the purchase activity.
     */
    private static final int RC_REQUEST = 16661;
    private static final String LOG_TAG = "BlowAKiss " + FragmentInAppBilling.class.getSimpleName();

    private IabHelper _Helper;
    private ActivityMain _ParentActivity;
    private View _RootView;
    /**
     * Copied from the activity; this fragment sets it to "error" after a failed purchase or to the
     * bought product id, and checks it against both product ids before a new purchase.
     */
    private String _BillingType;
    private UserModel _UserModel;
    private LinearLayout _OneMonthSubscription;
    private LinearLayout _OneYearSubscription;
    /**
     * Price strings keyed by product id, read with _BillingType when the purchase is reported.
     */
    private HashMap<String, String> _PurchasesAmount;
    /**
     * Subscription length in months keyed by product id; it drives both the reported duration and
     * the new paid date.
     */
    private HashMap<String, Integer> _PurchasesDuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _UserModel = BlowAKissApplication.getInstance().getCurrentUserModel();
        _ParentActivity = BlowAKissApplication.getInstance().getMainActivity();

        // Both maps use the same two product ids, so getAmount and getDuration only find an entry
        // when _BillingType is one of them.
        _PurchasesAmount = new HashMap<String, String>();
        _PurchasesAmount.put("com.orb.milf1", "29.99");
        _PurchasesAmount.put("com.orb.milf12", "99.99");

        _PurchasesDuration = new HashMap<String, Integer>();
        _PurchasesDuration.put("com.orb.milf1", 1);
        _PurchasesDuration.put("com.orb.milf12", 12);

        _RootView = inflater.inflate(R.layout.fragment_subscription, container, false);

        return _RootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView nameTextView = (TextView) _RootView.findViewById(R.id.CompleteNameTextView);

        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");


        Date paiddt=null;

        // An unparsable paid date leaves paiddt null, which is treated like an expired one, so the
        // price text is shown.
        try {
            paiddt=df.parse(_UserModel.getProfile().getPaid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String country=_UserModel.getProfile().getCountry();
        String pricemsg="Prices in GBP";

        // A null country falls through to isEuro, which returns false, leaving GBP as the default.
        if (country!=null && country.equals("USA")) pricemsg="Prices in USD";
        else if (isEuro(country)) pricemsg="Prices in EUR";

        // A paid date after now shows the expiry message with the raw stored string; a past or
        // missing date shows the currency line.
        String textadd=paiddt==null || (new Date().after(paiddt)) ? pricemsg : "Your subscription expires on "+_UserModel.getProfile().getPaid();

        // The nickname is preferred; the search name is used only when the nickname is null.
        nameTextView.setText(getString(R.string.hy)+" "+(_UserModel.getProfile().getNickname()!=null ? _UserModel.getProfile().getNickname() :  _UserModel.getProfile().getSearchName())+ " "+getString(R.string.subscription_text)+"\n "+textadd);

        _OneMonthSubscription = (LinearLayout) _RootView.findViewById(R.id.oneMonthLinearLayout);
        _OneMonthSubscription.setOnClickListener(PurchaseListener);

        _OneYearSubscription = (LinearLayout) _RootView.findViewById(R.id.oneYearLinearLayout);
        _OneYearSubscription.setOnClickListener(PurchaseListener);

        // Google Play Billing
        _Helper = _ParentActivity._Helper;
        _BillingType = _ParentActivity._BillingType;

    }

    /**
     * Maps the clicked row to its product id; any other view yields an empty string.
     */
    private String getRequestType(View view) {
        String request = "";

        if (view == _OneMonthSubscription) {
            request = "com.orb.milf1";
        }
        else if (view == _OneYearSubscription) {
            request = "com.orb.milf12";
        }

        return request;
    }

    View.OnClickListener PurchaseListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Check for set billing type
            if (_BillingType.equals("com.orb.milf1") || _BillingType.equals("com.orb.milf12")) {
                showError(getString(R.string.already_subscribed));
            }
            // Check for in-app billing
            else if (_Helper == null || _Helper.subscriptionsSupported()) {
                // check for initialization and available billing type
                if (_Helper == null || _BillingType.equals("error")) {
                    showError(getString(R.string.generic_error));
                    return;
                }
                _Helper.flagEndAsync();
                try {
                    // The profile id is the developer payload that verifyDeveloperPayload in the
                    // activity checks when the purchase finishes.
                    String payload = _UserModel.getProfile().getId();
                    _Helper.launchPurchaseFlow(getActivity(), getRequestType(v), "subs", RC_REQUEST, PurchaseFinishedListener, payload);
                } catch (NullPointerException npe) {
                    showError(getString(R.string.unable_purchase_flow)+"\n"+getString(R.string.generic_error));
                } catch (IllegalStateException exception) {
                    // An IllegalStateException is reported as a purchase flow already in progress.
                    showError(getString(R.string.unable_purchase_flow)+"\n"+getString(R.string.error_purchase_started));
                    Log.i(LOG_TAG, exception.toString());
                }
            }
            else {
                showError(getString(R.string.subscription_not_supported));
            }
        }
    };

    // Google Play Billing
    IabHelper.OnIabPurchaseFinishedListener PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // Checks run in order: missing helper, failed result, payload mismatch, then product
            // id; only the first two set the billing type to "error".
            if (_Helper == null) {
                _BillingType = "error";
                _ParentActivity.setBillingType(_BillingType);

                showError(getString(R.string.generic_error));
            }
            else if (result.isFailure()) {
                _BillingType = "error";
                _ParentActivity.setBillingType(_BillingType);

                showError(getString(R.string.purchase_failed));
            }
            else if (!_ParentActivity.verifyDeveloperPayload(purchase)) {
                showError(getString(R.string.authenticating_faild));
            }
            else if (purchase.getSku().equals("com.orb.milf1") || purchase.getSku().equals("com.orb.milf12")) {
                _BillingType = purchase.getSku();
                _ParentActivity.setBillingType(_BillingType);

                // Store in shared preferences to display user paid for account information in case of a valid subscription
                SharedPreferencesService.getInstance(_ParentActivity).setUserSetting(_UserModel.getProfile().getId(),
                        "userPaidForSubscription",
                        _BillingType);

                showSuccessDialog(getString(R.string.success_exclamation), getString(R.string.purchase_successful));

                // Called only after _BillingType holds the product id, because the amount and
                // duration lookups read it.
                subscribeUserOnServer();
            }
            else {
                showError(getString(R.string.generic_error));
            }
        }
    };

    private void showError(String error) {
        showDialog(getResources().getString(R.string.error), error);
    }

    private void showDialog(String title, String text) {
        CustomWhiteDialog errorDialog = new CustomWhiteDialog(getActivity(), text, title);
        errorDialog.setDismissButton();
        errorDialog.show();
    }

    private void showSuccessDialog(String title, String text) {
        final CustomWhiteDialog successDialog = new CustomWhiteDialog(getActivity(), text, title);
        successDialog.setFirstButton(getString(R.string.activate_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                startActivity(new Intent(getActivity(), ActivityLogin.class));
            }
        });
        successDialog.show();
    }

    /**
     * Example: the 12-month product sends amount "99.99" and duration "12" along with the user ids
     * and brand.
     */
    private void subscribeUserOnServer() {
        // Send to the server the user membership duration
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", _UserModel.getProfile().getId());
        parameters.put("idenc", DataUtils.getInstance().encodeId(_UserModel.getProfile().getId()));
        parameters.put("amount", getAmount());
        parameters.put("duration", getDuration() + "");
        parameters.put("brand", _UserModel.getProfile().getBrand());

        HttpClass httpRequest = new HttpClass(getActivity());
        httpRequest.setOnHttpCallEventsListener(this);
        httpRequest.sendRequest("newsubm", parameters);

    }

    private String getAmount() {
        return _PurchasesAmount.get(_BillingType);
    }

    private int getDuration() {
        return _PurchasesDuration.get(_BillingType);
    }

    @Override
    public void onSuccess(String result) {
        // Example: with the 12-month product, today plus 12 months is stored as the new paid date
        // in yyyy-MM-dd form, which onActivityCreated reads next time to show the expiry message.
        Calendar expireDate = Calendar.getInstance();

        expireDate.add(Calendar.MONTH, getDuration());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Log.i(LOG_TAG, "success subscribing: " + sdf.format(expireDate.getTime()));
        _UserModel.getProfile().setPaid(sdf.format(expireDate.getTime()));
    }

    /**
     * A failed report leaves the profile's paid date unchanged while the billing type recorded on
     * the device stays set.
     */
    @Override
    public void onError(String error) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(LOG_TAG, "Fragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(LOG_TAG, "Fragment onPause");
    }

    /**
     * Builds the list on every call and matches with exact, case-sensitive equality; a null or
     * unlisted name returns false.
     */
    public static boolean isEuro(String coun){
        Vector europa=new Vector();
        europa.add("Austria");
        europa.add("Belgium");
        europa.add("Finland");
        europa.add("France");
        europa.add("Germany");
        europa.add("Ireland");
        europa.add("Italy");
        europa.add("Luxembourg");
        europa.add("Holland");
        europa.add("Portugal");
        europa.add("Spain");
        europa.add("Greece");
        europa.add("Andorra");
        europa.add("CanaryIslands");
        europa.add("Guadeloupe");
        europa.add("Martinique");
        europa.add("Mayotte");
        europa.add("Monaco");
        europa.add("Reunion");
        europa.add("SanMarino");

        return europa.contains(coun);

    }



}
