/*
 * Shows one member's search name and country. When opened with source "Favorites", it also shows a
 * remove button. Clicking it sends "delfavm" naming the logged-in member and the shown one. On
 * success, the matching FAV message is dropped from the logged-in member's list and the listener
 * is told the id, so the listener must be set before any click.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.MessageModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;

import java.util.HashMap;

/**
 * Page that shows one member; opened from Favorites it can remove the member from them
 */
public class FragmentSearchPage extends Fragment implements OnHttpCallEventsListener, View.OnClickListener {

    private UserModel _UserModel;
    private String _Source;
    private FavoritesRemoverListener _FavoritesRemoverListener;

    /**
     * Stores the member and source on the new instance; both must be set before the view is built.
     */
    public static FragmentSearchPage create(int position, UserModel userModel, String source) {
        FragmentSearchPage fragment = new FragmentSearchPage();
        fragment._UserModel = userModel;
        fragment._Source = source;
        return fragment;
    }

    public void setFavoritesRemoverListener(FavoritesRemoverListener listener) {
        _FavoritesRemoverListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_page, container, false);
        ((TextView) rootView.findViewById(R.id.nameTextView)).setText(_UserModel.getProfile().getSearchName()
                + "\n" + _UserModel.getProfile().getCountry());
        // Only the exact source "Favorites" shows the button, and _Source must not be null here.
        if (_Source.equals("Favorites")) {
            rootView.findViewById(R.id.removeButton).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.removeButton).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The logged-in member is identified by id plus its Base64 form in idenc; favid names the
        // member to remove.
        String id = BlowAKissApplication.getInstance().getCurrentUserModel().getProfile().getId();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", id);
        parameters.put("idenc", DataUtils.getInstance().encodeId(id));
        parameters.put("favid", _UserModel.getProfile().getId());

        HttpClass httpRequest = new HttpClass(getActivity());
        httpRequest.setOnHttpCallEventsListener(this);
        httpRequest.sendRequest("delfavm", parameters);
    }

    @Override
    public void onSuccess(String result) {
        String id = _UserModel.getProfile().getId();
        // Only the first FAV message with that id is removed. The break is needed because removing
        // from the list inside a for-each would throw on the next step.
        for (MessageModel message : BlowAKissApplication.getInstance().getCurrentUserModel().getMessages()) {
            if (message.getType().equals("FAV") && message.getId().equals(id)) {
                BlowAKissApplication.getInstance().getCurrentUserModel().getMessages().remove(message);
                break;
            }
        }
        _FavoritesRemoverListener.removeFavorite(id);
    }

    @Override
    public void onError(String error) {
    }
}
