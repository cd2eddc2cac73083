/*
 * Keeps process-wide state within static reach. The constructor records the instance for
 * getInstance, ActivityLogin stores the logged-in member after a successful login, and
 * ActivityMain registers itself in onCreate. Both fields stay null until then, so their getters
 * only give values after those steps.
 */
package cvu.development.kiss;

import android.app.Application;

import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

/**
 * Application that holds the logged-in member and the main screen
 */
public class BlowAKissApplication extends Application {

    private static BlowAKissApplication _Instance;
    private UserModel _CurrentUserModel;
    private ActivityMain _MainActivity;

    public BlowAKissApplication() {
        _Instance = this;
    }

    public static BlowAKissApplication getInstance() {
        return _Instance;
    }

    public UserModel getCurrentUserModel() {
        return _CurrentUserModel;
    }

    public void setCurrentUserModel(UserModel userModel) {
        _CurrentUserModel = userModel;
    }

    public ActivityMain getMainActivity() {
        return _MainActivity;
    }

    public void setMainActivity(ActivityMain mainActivity) {
        _MainActivity = mainActivity;
    }
}
