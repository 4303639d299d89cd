// Stand-in for the maker's helper library (com.ktmt.huy.baseads): work posted to the main thread by UtilWork.handlerDoWork.
package com.ktmt.huy.baseads.asyntask;

public interface IHandler {
    void doWork();
}
