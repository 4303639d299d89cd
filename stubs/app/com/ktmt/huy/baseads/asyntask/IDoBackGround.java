// Stand-in for the maker's helper library (com.ktmt.huy.baseads): work for UtilWork.doBackGround.
package com.ktmt.huy.baseads.asyntask;

public interface IDoBackGround {
    /** Runs on a worker thread. */
    void onDoBackGround(boolean isCancelled);

    /** Runs on the main thread after onDoBackGround returns. */
    void onCompleted();
}
