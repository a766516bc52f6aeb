// Stand-in for the Parse login UI's ParseLoginBuilder: builds the Intent for the stub LoginActivity.
// That screen has email and password only, so the help, sign-up form, Facebook and Twitter settings
// are accepted and not used.
package com.parse.ui;

import android.content.Context;
import android.content.Intent;

import java.util.Collection;

public class ParseLoginBuilder {
    private final Intent intent;

    public ParseLoginBuilder(Context context) {
        intent = new Intent(context, LoginActivity.class);
    }

    /**
     * Ignored: the stub screen always shows the email and password form, whereas the Parse login
     * UI hides that form when this is false.
     */
    public ParseLoginBuilder setParseLoginEnabled(boolean enabled) {
        return this;
    }

    public ParseLoginBuilder setParseLoginButtonText(CharSequence text) {
        intent.putExtra(LoginActivity.LOGIN_TEXT, text);
        return this;
    }

    public ParseLoginBuilder setParseSignupButtonText(CharSequence text) {
        intent.putExtra(LoginActivity.SIGNUP_TEXT, text);
        return this;
    }

    public ParseLoginBuilder setParseLoginInvalidCredentialsToastText(CharSequence text) {
        intent.putExtra(LoginActivity.INVALID_TEXT, text);
        return this;
    }

    public ParseLoginBuilder setParseLoginHelpText(CharSequence text) {
        return this;
    }

    public ParseLoginBuilder setParseLoginEmailAsUsername(boolean emailAsUsername) {
        return this;
    }

    public ParseLoginBuilder setParseSignupSubmitButtonText(CharSequence text) {
        return this;
    }

    public ParseLoginBuilder setFacebookLoginEnabled(boolean enabled) {
        return this;
    }

    public ParseLoginBuilder setFacebookLoginButtonText(CharSequence text) {
        return this;
    }

    public ParseLoginBuilder setFacebookLoginPermissions(Collection<String> permissions) {
        return this;
    }

    public ParseLoginBuilder setTwitterLoginEnabled(boolean enabled) {
        return this;
    }

    public ParseLoginBuilder setTwitterLoginButtontext(CharSequence text) {
        return this;
    }

    public Intent build() {
        return intent;
    }
}
