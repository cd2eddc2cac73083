/*
 * Builds an AlertDialog with a message, an optional title and one positive button. Both button
 * setters use that same slot, so a later call replaces an earlier one. setDismissButton passes no
 * listener and relies on AlertDialog dismissing on click, while setFirstButton hands the clicked
 * button view to a View listener.
 */
package cvu.development.kiss.UI.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Light dialog with a text, an optional title and one button
 */
public class CustomWhiteDialog extends AlertDialog {

    public CustomWhiteDialog(Context context, String text) {
        super(context);
        setMessage(text);
    }

    public CustomWhiteDialog(Context context, String text, String title) {
        this(context, text);
        setTitle(title);
    }

    public void setDismissButton() {
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (OnClickListener) null);
    }

    public void setFirstButton(String text, View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onClick(getButton(which)));
    }
}
