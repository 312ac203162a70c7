/*
 * Orders strings by their GB2312 bytes compared as unsigned values, with each byte mapped to one
 * ISO-8859-1 char. An encoding failure makes the pair compare as equal.
 */
package com.brivovo.business.service;

import java.util.Comparator;

class GbkStringComparator implements Comparator {
    public int compare(Object source, Object target) {
        int result = 0;
        try {
            result = new String(source.toString().getBytes("GB2312"),
                    "ISO-8859-1").compareTo(new String(target.toString().getBytes("GB2312"), "ISO-8859-1"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
