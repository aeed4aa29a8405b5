/*
 * Holds the mod version as a constant string.
 */
package com.raltelio;

public class Tags {

    public static final String VERSION = "1.1.0";

    private Tags() {
    }
}
