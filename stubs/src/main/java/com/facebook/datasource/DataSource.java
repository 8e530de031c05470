// Stand-in for Fresco's DataSource (com.facebook.datasource): a result produced on the executor a subscriber names.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {

    /** Null until the work finished, and after a failure. */
    T getResult();

    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);
}
