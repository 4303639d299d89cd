/*
 * Holds two gradient colour strings. The constructor sets them and the two getters return them;
 * nothing in this class changes them afterwards.
 */
package com.example.font.model;

/**
 * A two-colour gradient, colours as "#RRGGBB" strings.
 */
public class GradientModel {
    private String color1;
    private String color2;

    public GradientModel(String color1, String color2) {
        this.color1 = color1;
        this.color2 = color2;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }
}
