// Stand-in for the Facebook SDK's GraphUser: an identity's id and name.
package com.facebook.model;

public class GraphUser {
    private final String id;
    private final String name;

    public GraphUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
