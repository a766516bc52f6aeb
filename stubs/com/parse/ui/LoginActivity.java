// Stand-in for the Parse login UI's login screen: email and password, one button to log in to an
// account registered before, one to register a new account. Views are built in code.
package com.parse.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;

public class LoginActivity extends Activity {
    static final String LOGIN_TEXT = "loginButtonText";
    static final String SIGNUP_TEXT = "signupButtonText";
    static final String INVALID_TEXT = "invalidCredentialsText";

    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(email);
        password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        addButton(layout, text(LOGIN_TEXT, "Log in"), false);
        addButton(layout, text(SIGNUP_TEXT, "Register"), true);
        setContentView(layout);
    }

    private CharSequence text(String extra, String fallback) {
        CharSequence text = getIntent().getCharSequenceExtra(extra);
        return text != null ? text : fallback;
    }

    private void addButton(LinearLayout layout, CharSequence label, final boolean register) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit(register);
            }
        });
        layout.addView(button);
    }

    private void submit(boolean register) {
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        if (mail.length() == 0 || pass.length() == 0) {
            Toast.makeText(this, "Enter your email and password", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Registering happens straight from this screen with the same two fields, while the
            // Parse login UI's register button opens a separate sign-up form that also asks for
            // the password again.
            if (register) {
                ParseUser.signUp(mail, pass);
            } else {
                ParseUser.logIn(mail, pass);
            }
            setResult(RESULT_OK);
            finish();
        } catch (ParseException e) {
            Toast.makeText(this, register ? e.getMessage() : text(INVALID_TEXT, e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
