/*
 * Stand-in for Samsung Apps' item information (com.samsungapps.plasma.ItemInformation); the app reads none of it.
 */
package com.samsungapps.plasma;

public class ItemInformation {
}
