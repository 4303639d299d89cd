package com.teldanix.demofontt.myinterface;

import com.teldanix.demofontt.model.FileModel;

public interface OnImageOnlineClick1 {
    void onItemImageClick(FileModel fileModel);
}
