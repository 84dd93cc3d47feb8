/*
 * Stand-in for the T-store billing library (com.feelingk.iap.IAPLib), whose store can't be reached
 * here. It answers unpaid: the purchase dialog ends cancelled, nothing is owned, and using an item
 * that isn't owned is an error. Only a test's own call to setPaid lets a purchase go through.
 */
package com.feelingk.iap;

import android.content.Context;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IAPLib {
    public static final int IAP_ERROR_ITEM_NOT_OWNED = 2;
    public static final int ACTION_ITEM_USE = 3;

    public interface OnClientListener {
        void onError(int errorType, int action);

        Boolean onItemQueryComplete();

        void onItemPurchaseComplete();

        void onWholeQuery(ItemAuth[] items);

        void onItemUseQuery(ItemUse item);

        void onItemAuthInfo(ItemAuthInfo itemAuth);

        void onDlgError();

        void onDlgPurchaseCancel();

        void onJuminNumberDlgCancel();

        void onDlgAutoPurchaseInfoCancel();

        void onJoinDialogCancel();

        void onPurchaseDismiss();
    }

    private static final Set<String> paid = new HashSet<String>();
    private static final Map<String, Integer> owned = new LinkedHashMap<String, Integer>();
    private static IAPLibSetting setting;

    private IAPLib() {
    }

    /**
     * The context is ignored and only the listener setting is kept.
     */
    public static void init(Context context, IAPLibSetting librarySetting) {
        setting = librarySetting;
    }

    /** Test-only: the user will pay for this product in the purchase dialog. */
    public static void setPaid(String productId) {
        paid.add(productId);
    }

    /**
     * No dialog is shown: the listener hears the outcome at once, on the caller's thread.
     */
    public static void popPurchaseDlg(String productId) {
        if (!paid.contains(productId)) {
            setting.ClientListener.onDlgPurchaseCancel();
            return;
        }
        owned.put(productId, count(productId) + 1);
        setting.ClientListener.onItemPurchaseComplete();
    }

    public static void sendItemAuth(String productId) {
        ItemAuthInfo info = new ItemAuthInfo();
        info.pCount = count(productId);
        info.pExpireDate = new byte[0];
        setting.ClientListener.onItemAuthInfo(info);
    }

    public static void sendItemWholeAuth() {
        List<ItemAuth> items = new ArrayList<ItemAuth>();
        for (String productId : owned.keySet()) {
            ItemAuth item = new ItemAuth();
            item.pId = productId;
            item.pName = productId;
            items.add(item);
        }
        setting.ClientListener.onWholeQuery(items.toArray(new ItemAuth[0]));
    }

    public static void sendItemUse(String productId) {
        int count = count(productId);
        if (count == 0) {
            setting.ClientListener.onError(IAP_ERROR_ITEM_NOT_OWNED, ACTION_ITEM_USE);
            return;
        }
        if (count == 1) {
            owned.remove(productId);
        } else {
            owned.put(productId, count - 1);
        }
        ItemUse use = new ItemUse();
        use.pId = productId;
        use.pName = productId;
        use.pCount = count - 1;
        setting.ClientListener.onItemUseQuery(use);
    }

    private static int count(String productId) {
        Integer count = owned.get(productId);
        return count == null ? 0 : count;
    }
}
