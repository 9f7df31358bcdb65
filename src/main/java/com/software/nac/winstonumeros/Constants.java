/*
 * Gathers package-wide constants: tax and shipping line-item labels, a USD currency code, store
 * and API key settings, and intent extra keys for passing wallet data and an item id.
 */
package com.software.nac.winstonumeros;

class Constants {

    public static final String VERSION = "1";

    public static final String DESCRIPTION_LINE_ITEM_TAX = "Tax";
    public static final String DESCRIPTION_LINE_ITEM_SHIPPING = "Shipping";

    public static final String CURRENCY_CODE_USD = "USD";

    public static final String MERCHANT_NAME = "Awesome Bike Store";

    /**
     * Publishable API key.
     */
    public static final String PUBLISHABLE_KEY = "asasas";

    /**
     * Wallet environment in use.
     */
    public static final int WALLET_ENVIRONMENT = 1;

    // Intent extra keys
    public static final String EXTRA_MASKED_WALLET =
            "EXTRA_MASKED_WALLET";
    /**
     * Each key's string equals its constant name, so both the sending and receiving side of an
     * intent must use the same constant.
     */
    public static final String EXTRA_FULL_WALLET =
            "EXTRA_FULL_WALLET";
    public static final String EXTRA_ITEM_ID =
            "EXTRA_ITEM_ID";
}
