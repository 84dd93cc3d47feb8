/*
 * Stand-in for the T-store billing library's answer on using an item (com.feelingk.iap.net.ItemUse).
 */
package com.feelingk.iap.net;

public class ItemUse {
    public String pId;
    public String pName;
    public int pCount;
}
