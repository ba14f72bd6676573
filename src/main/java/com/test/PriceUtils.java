package com.test;

/**
 * Reads a listing's price, in 万元. A missing or non-numeric price reads as 0, which the lists show
 * as 面议 like any price of zero or below.
 */
public class PriceUtils {

    public static double parsePrice(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
