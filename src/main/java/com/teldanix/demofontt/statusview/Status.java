package com.teldanix.demofontt.statusview;

public enum Status {
    LOADING, ERROR, COMPLETE, IDLE
}
