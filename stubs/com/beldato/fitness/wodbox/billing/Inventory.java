// Stand-in for the in-app billing helper's Inventory: the products the user owns. No store here,
// so it holds none; only tests in this package may fill `owned` to make it answer paid.
package com.beldato.fitness.wodbox.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

    Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return owned.get(sku);
    }
}
