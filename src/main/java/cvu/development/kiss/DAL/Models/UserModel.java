package cvu.development.kiss.DAL.Models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A member: the profile of a server "member" element and the member's messages
 */
public class UserModel {

    private final ProfileModel _Profile;
    private final ArrayList<MessageModel> _Messages = new ArrayList<MessageModel>();

    public UserModel(HashMap<String, String> member) {
        _Profile = new ProfileModel(member);
    }

    public ProfileModel getProfile() {
        return _Profile;
    }

    public ArrayList<MessageModel> getMessages() {
        // The list itself, not a copy, so callers add and remove messages on it directly.
        return _Messages;
    }
}
