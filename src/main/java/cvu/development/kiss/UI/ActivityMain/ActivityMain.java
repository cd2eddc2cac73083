/*
 * Hosts one fragment at a time in the container: favorites at start and from the menu, and the
 * subscription page when that item is chosen. The activity registers itself with the application
 * in onCreate so other code can reach it, and it keeps the billing helper and the chosen billing
 * type in public fields. verifyDeveloperPayload accepts a purchase only when its payload equals
 * the logged-in member's id, so a member must be logged in first.
 */
package cvu.development.kiss.UI.ActivityMain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.R;
import cvu.development.kiss.ThirdParty.inappbilling.util.IabHelper;
import cvu.development.kiss.ThirdParty.inappbilling.util.Purchase;
import cvu.development.kiss.UI.ActivityMain.Favorites.FragmentFavorites;

/**
 * Main screen: favorites first, subscription from the menu; holds the billing helper
 */
public class ActivityMain extends ActionBarActivity {

    public IabHelper _Helper = new IabHelper();
    public String _BillingType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BlowAKissApplication.getInstance().setMainActivity(this);
        setContentView(R.layout.activity_main);
        // After re-creation the fragment manager restores the fragment that was shown, so adding
        // favorites again would replace, for instance, the subscription page.
        if (savedInstanceState == null) {
            showFragment(new FragmentFavorites());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item's id is its title's
        menu.add(Menu.NONE, R.string.favorites, Menu.NONE, R.string.favorites);
        menu.add(Menu.NONE, R.string.subscription, Menu.NONE, R.string.subscription);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than subscription, favorites included, shows favorites.
        showFragment(item.getItemId() == R.string.subscription ? new FragmentInAppBilling() : new FragmentFavorites());
        return true;
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void restoreActionBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    public boolean isIsViewingCompatibility() {
        return false;
    }

    public ImageView getImageView() {
        return (ImageView) findViewById(R.id.swipeImageView);
    }

    public void setBillingType(String billingType) {
        _BillingType = billingType;
    }

    public boolean verifyDeveloperPayload(Purchase purchase) {
        return BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().getId()
                .equals(purchase.getDeveloperPayload());
    }
}
