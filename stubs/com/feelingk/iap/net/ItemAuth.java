/*
 * Stand-in for the T-store billing library's owned item (com.feelingk.iap.net.ItemAuth).
 */
package com.feelingk.iap.net;

public class ItemAuth {
    public String pId;
    public String pName;
}
