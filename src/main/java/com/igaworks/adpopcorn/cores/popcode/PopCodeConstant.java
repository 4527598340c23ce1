/*
 * Lowercase vendor identifier strings, one per app market.
 */
package com.igaworks.adpopcorn.cores.popcode;

public class PopCodeConstant {
    public static final String VENDOR_GOOGLE_MARKET = "google"; // 구글마켓
    public static final String VENDOR_SK_MARKET = "tstore"; // SK마켓
    public static final String VENDOR_KT_MARKET = "olleh"; // KT마켓
    public static final String VENDOR_LG_MARKET = "uplus"; // LG마켓
}
