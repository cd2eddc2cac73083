/*
 * Shows the current user's favorite profiles as swipeable pages. On each resume, unless the parent
 * activity reports compatibility viewing, it joins the ids of the user's "FAV" messages into one
 * string and sends it with the user's ids and question answers as a "getfavm" request, with this
 * fragment as the HTTP listener. onSuccess parses the reply's "member" elements into a list of
 * string maps that backs the pager adapter, one FragmentSearchPage per map. Pages call back
 * removeFavorite to drop an entry and rebuild the pager. With no favorites, a no-content message
 * and a dialog replace the pager.
 */
package cvu.development.kiss.UI.ActivityMain.Favorites;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityMain.Search.FavoritesRemoverListener;
import cvu.development.kiss.UI.ActivityMain.Search.FragmentSearchPage;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that displays favorites profiles
 */
public class FragmentFavorites extends Fragment implements OnHttpCallEventsListener, FavoritesRemoverListener {

    private static final String LOG_TAG = "Mature Singles" + FragmentFavorites.class.getName();
    private BlowAKissApplication _BlowAKissApplication;
    private UserModel _UserModel;
    private Activity _ParentActivity;
    private DataUtils _DataUtils;
    private View _RootView;
    /**
     * Backing list for the pager, one map per "member" element of the last successful response,
     * replaced whole on each fetch.
     */
    private ArrayList<HashMap<String, String>> _FavoritesArrayList;
    private ActivityMain _ActivityMain;
    private ViewPager _Pager;
    private PagerAdapter _PagerAdapter;
    /**
     * Caches the application singletons and current user, then inflates the search layout, which
     * supplies the pager and the no_content text view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Initialize Variables
        _BlowAKissApplication = BlowAKissApplication.getInstance();
        _ParentActivity = getActivity();
        _UserModel = _BlowAKissApplication.getCurrentUserModel();
        _DataUtils = DataUtils.getInstance();
        _ActivityMain = _BlowAKissApplication.getMainActivity();

        // Starts empty so removeFavorite and the adapter have a list to read before any response
        // arrives.
        _FavoritesArrayList = new ArrayList<HashMap<String, String>>();

        /**
         * Create the fragment view
         */
        _RootView = inflater.inflate(R.layout.fragment_search, container, false);

       //Return the view and the activity will do the rest.
        return _RootView;
    }

    /**
     * The pager must be found here, before onResume, because the no-favorites branch of
     * getServerInformation hides it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Find the ViewPager
        _Pager = (ViewPager) _RootView.findViewById(R.id.pager);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActivityMain) getActivity()).restoreActionBar();
        // While the parent activity reports compatibility viewing, no fetch is made and the
        // current pages stay as they are.
        if(!((ActivityMain) _ParentActivity).isIsViewingCompatibility()) {
            getServerInformation();
        }
    }

    /**
     * Gets the favorites object from server
     */
    private void getServerInformation(){
        // Example: messages FAV 12, another type, FAV 40 give "12_40_"; the trailing underscore is
        // kept and sent as is.
        String favoritesIDs = "";
        for(int i = 0; i<_UserModel.getMessages().size();i++){
            if(_UserModel.getMessages().get(i).getType().equals("FAV")){
                favoritesIDs = favoritesIDs+_UserModel.getMessages().get(i).getId() + "_";
            }
        }

        // An empty string means no message had type "FAV", so no request is made.
        if(favoritesIDs.equals("")){
            Log.w(LOG_TAG,"No favorites found");
            TextView noContent = (TextView) _RootView.findViewById(R.id.no_content);
            noContent.setText(R.string.no_favorites_content);
            noContent.setVisibility(View.VISIBLE);

            _Pager.setVisibility(View.GONE);
            CustomWhiteDialog errorDialog = new CustomWhiteDialog(_ParentActivity,
                    getString(R.string.no_favorites));
            errorDialog.setDismissButton();
            errorDialog.show();

        }
        else {
            // Hit server for profiles
            HashMap<String, String> localParametersHashMap = new HashMap<String, String>();
            localParametersHashMap.put("id", _UserModel.getProfile().getId());
            localParametersHashMap.put("idenc", _DataUtils.encodeId(_UserModel.getProfile().getId()));
            localParametersHashMap.put("compat", _UserModel.getProfile().getQuestionAnswers());
            // The joined id string goes to the server unchanged under "favlist".
            localParametersHashMap.put("favlist", favoritesIDs);

            HttpClass httpRequest = new HttpClass(_ParentActivity);
            httpRequest.setOnHttpCallEventsListener(this);

            // The reply arrives through onSuccess or onError of this fragment.
            httpRequest.sendRequest("getfavm", localParametersHashMap, getString(R.string.receiving));
        }
    }

    @Override
    public void onSuccess(String result) {
        //Get XML values from the result and load them in a map
        XMLParser parser = new XMLParser();
        //Parse the xml and strip the information from it
        _FavoritesArrayList = parser.parseMultipleResultsXML(result,"member");


        // A new adapter is made for every reply, so pages are rebuilt from the freshly parsed
        // list.
        _Pager = (ViewPager) _RootView.findViewById(R.id.pager);
        _PagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        _Pager.setAdapter(_PagerAdapter);

        //Make sure the "no matches" text view is gone
        TextView noContent = (TextView) _RootView.findViewById(R.id.no_content);
        // Clears a no-content message left by an earlier fetch that found no favorites.
        noContent.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        CustomWhiteDialog errorDialog = new CustomWhiteDialog(_ParentActivity,
                getString(R.string.generic_error));
        errorDialog.setDismissButton();
        errorDialog.show();
    }
    @Override
    public void removeFavorite(String id) {
        // Only the first entry whose "id" matches is removed; the break stops the loop right after
        // the list shrinks.
        for(int i =0; i<_FavoritesArrayList.size();i++){
            if(_FavoritesArrayList.get(i).get("id").equals(id)){
                _FavoritesArrayList.remove(i);
                // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
                // recreate every page, so the positions given to FragmentSearchPage.create stay in
                // step with the shortened list.
                _PagerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Pager adapter that shows one search page per favorite profile.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets its own UserModel built from the map at that position.
            UserModel userData = new UserModel(_FavoritesArrayList.get(position));
            FragmentSearchPage fragment = FragmentSearchPage.create(position, userData, "Favorites");
            fragment.setFavoritesRemoverListener(FragmentFavorites.this);

            return fragment;
        }
        @Override
        public int getItemPosition(Object object) {
            // Reports every existing page as gone, forcing a rebuild whenever the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Runs each time the pager asks for the count: while the pager sits on index 1, the
            // main activity's image view is hidden and its animation cleared.
            if (_Pager.getCurrentItem() == 1) {
                _ActivityMain.getImageView().setVisibility(View.INVISIBLE);
                _ActivityMain.getImageView().clearAnimation();
            }
            return _FavoritesArrayList.size();
        }
    }
}
