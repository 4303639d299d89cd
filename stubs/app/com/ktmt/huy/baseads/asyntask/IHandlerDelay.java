// Stand-in for the maker's helper library (com.ktmt.huy.baseads): work run on the main thread by UtilWork.handlerDelay.
package com.ktmt.huy.baseads.asyntask;

public interface IHandlerDelay {
    void doWork();
}
