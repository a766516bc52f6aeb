// Stand-in for the Parse SDK's ParseUser: Grid accounts (email and password) kept in this process,
// and the signed-in user. An account's createdAt is the moment it registers.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParseUser extends ParseObject {
    private static final Map<String, ParseUser> accounts = new HashMap<String, ParseUser>();
    private static ParseUser currentUser;

    private final String email;
    private final String password;
    boolean isNew;
    boolean facebookLinked;

    private ParseUser(String email, String password) {
        super("_User");
        this.email = email;
        this.password = password;
    }

    public static ParseUser getCurrentUser() {
        return currentUser;
    }

    public static void logOut() {
        currentUser = null;
    }

    /** Registers a new account and signs it in. */
    public static ParseUser signUp(String email, String password) throws ParseException {
        if (accounts.containsKey(email)) {
            throw new ParseException("An account already exists for " + email);
        }
        ParseUser user = new ParseUser(email, password);
        user.setObjectId(newId());
        user.createdAt = new Date();
        user.isNew = true;
        accounts.put(email, user);
        currentUser = user;
        return user;
    }

    /** Signs in an account registered before; a wrong email or password is refused. */
    public static ParseUser logIn(String email, String password) throws ParseException {
        ParseUser user = accounts.get(email);
        if (user == null || !user.password.equals(password)) {
            throw new ParseException("Wrong email or password");
        }
        user.isNew = false;
        currentUser = user;
        return user;
    }

    public String getEmail() {
        return email;
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    ParseException save() {
        return null; // the account list holds this very object
    }
}
