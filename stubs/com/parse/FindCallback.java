// Stand-in for the Parse SDK's FindCallback: receives a query's results (e is null on success).
package com.parse;

import java.util.List;

public interface FindCallback<T extends ParseObject> {
    void done(List<T> objects, ParseException e);
}
