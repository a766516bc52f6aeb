// Stand-in for the in-app billing helper's Purchase: an owned product. The billing stand-in never
// makes one; only tests in this package can (through Inventory.owned).
package com.beldato.fitness.wodbox.billing;

public class Purchase {
    private final String developerPayload;

    Purchase(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
