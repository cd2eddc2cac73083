/*
 * Logs a member in and opens the main screen. login posts the typed email and password as
 * "loginm". On success, the reply's first "member" element becomes the current member, and each
 * "message" element is added to that member's messages before ActivityMain starts. Any failure
 * shows one fixed dialog.
 */
package cvu.development.kiss.UI.ActivityLogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.MessageModel;
import cvu.development.kiss.DAL.Models.UserModel;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;
import cvu.development.kiss.UI.ActivityTermsAndConditions.ActivityTermsAndConditions;
import cvu.development.kiss.UI.Utils.CustomWhiteDialog;

import java.util.HashMap;

/**
 * Start screen: log in with email and password, or read the terms
 */
public class ActivityLogin extends ActionBarActivity implements OnHttpCallEventsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void login(View view) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("email", ((EditText) findViewById(R.id.emailEditText)).getText().toString());
        parameters.put("password", ((EditText) findViewById(R.id.passwordEditText)).getText().toString());

        HttpClass httpRequest = new HttpClass(this);
        httpRequest.setOnHttpCallEventsListener(this);
        // Shows the receiving text in a progress dialog until the reply arrives.
        httpRequest.sendRequest("loginm", parameters, getString(R.string.receiving));
    }

    public void showTerms(View view) {
        startActivity(new Intent(this, ActivityTermsAndConditions.class));
    }

    @Override
    public void onSuccess(String result) {
        XMLParser parser = new XMLParser();
        // The reply must hold at least one member element, since get(0) throws on an empty list;
        // any later ones are ignored.
        UserModel userModel = new UserModel(parser.parseMultipleResultsXML(result, "member").get(0));
        for (HashMap<String, String> message : parser.parseMultipleResultsXML(result, "message")) {
            userModel.getMessages().add(new MessageModel(message));
        }
        BlowAKissApplication.getInstance().setCurrentUserModel(userModel);
        // The login screen is not finished here, so it stays under the main screen.
        startActivity(new Intent(this, ActivityMain.class));
    }

    @Override
    public void onError(String error) {
        // The error text is ignored, so a wrong password and a network failure show the same
        // message.
        CustomWhiteDialog errorDialog = new CustomWhiteDialog(this, getString(R.string.login_failed));
        errorDialog.setDismissButton();
        errorDialog.show();
    }
}
