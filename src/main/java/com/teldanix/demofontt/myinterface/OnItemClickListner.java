package com.teldanix.demofontt.myinterface;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View view, T data);
}
