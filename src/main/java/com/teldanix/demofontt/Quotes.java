/*
 * Supplies fixed quote texts for typography as a two-row table of ten short lines each. Callers
 * pick a quote by row and index.
 */
package com.teldanix.demofontt;

/**
 * Short texts offered as typography quotes: row 0 for days and moods, row 1 for love and friends.
 */
public class Quotes {
    /**
     * Public, static and not final, so any caller can replace the array or change its rows. Index
     * it as qoutes[row][i], with row 0 or 1 and i from 0 to 9.
     */
    public static String[][] qoutes = {
            {
                    "Make today count",
                    "Small steps every day",
                    "Stay wild, stay kind",
                    "Coffee first, plans later",
                    "Good things take time",
                    "Chase the sunlight",
                    "Keep calm and carry on drawing",
                    "Dream big, start small",
                    "Less noise, more colour",
                    "Weekend mode on"
            },
            {
                    "You are my favourite place",
                    "Friends make the best memories",
                    "Home is wherever you are",
                    "Love, laugh, repeat",
                    "Together is a nice place to be",
                    "You make my heart smile",
                    "Best day with the best people",
                    "Two hearts, one story",
                    "Thank you for being you",
                    "Always my sunshine"
            }
    };
}
