package com.teldanix.demofontt.myinterface;

public interface IInteger {
    void onItemSelect(int position);
}
