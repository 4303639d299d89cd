package com.teldanix.demofontt.util;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * The values of the array as a new, changeable list.
     */
    public static List<Integer> asList(int[] array) {
        List<Integer> list = new ArrayList<>(array.length);
        for (int value : array) {
            list.add(value);
        }
        return list;
    }
}
