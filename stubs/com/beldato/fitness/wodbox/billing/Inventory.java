// Stand-in for the in-app billing helper's Inventory: the products the user owns. No store here,
// so it holds none.
package com.beldato.fitness.wodbox.billing;

public class Inventory {

    Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
