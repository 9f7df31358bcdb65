package com.software.nac.winstonumeros;

/**
 * An item offered for payment: its name, its price in micros and its image.
 */
public class ItemInfo {
    private final String name;
    /**
     * Millionths of the currency unit: 1990000 micros is 1.99.
     */
    private final long priceMicros;
    private final int imageResourceId;

    public ItemInfo(String name, long priceMicros, int imageResourceId) {
        this.name = name;
        this.priceMicros = priceMicros;
        this.imageResourceId = imageResourceId;
    }
}
