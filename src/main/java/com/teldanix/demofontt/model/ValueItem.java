package com.teldanix.demofontt.model;

/**
 * A background frame: its image path or URL, and "1" in ispaid when it must be bought.
 */
public class ValueItem {
    private String background;
    private String ispaid;

    public ValueItem() {
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIspaid() {
        return ispaid;
    }

    public void setIspaid(String ispaid) {
        this.ispaid = ispaid;
    }
}
