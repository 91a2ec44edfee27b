/*
 * When the view loses focus, saves the name through the page and hides the soft keyboard. When the
 * view gains focus, logs an analytics event instead.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NameFocusChangeListener implements View.OnFocusChangeListener {
    final FileTransLoginPage page;

    NameFocusChangeListener(final FileTransLoginPage fileTransLoginPage) {
        this.page = fileTransLoginPage;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            page.saveName();
            InputMethodManager imm = (InputMethodManager) page
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the window token of userBox's input view, with no
            // flags.
            imm.hideSoftInputFromWindow(page.userBox.getInput().getWindowToken(), 0);
        } else {
            com.flurry.android.FlurryAgent.logEvent("Fast_name");
        }
    }
}
