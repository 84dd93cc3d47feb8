/*
 * Stand-in for the T-store billing library's answer on one item (com.feelingk.iap.net.ItemAuthInfo).
 */
package com.feelingk.iap.net;

public class ItemAuthInfo {
    public int pCount;
    public byte[] pExpireDate;
    public byte[] pToken;
}
