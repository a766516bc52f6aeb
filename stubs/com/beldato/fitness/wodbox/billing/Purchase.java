// Stand-in for the in-app billing helper's Purchase: an owned product. The billing stand-in never
// makes one.
package com.beldato.fitness.wodbox.billing;

public class Purchase {
    private Purchase() {
    }

    public String getDeveloperPayload() {
        return null;
    }
}
