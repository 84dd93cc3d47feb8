/*
 * Stand-in for the T-store billing library's settings (com.feelingk.iap.IAPLibSetting).
 */
package com.feelingk.iap;

public class IAPLibSetting {
    public String AppID;
    public String BP_IP;
    public int BP_Port;
    public IAPLib.OnClientListener ClientListener;
}
