// Stand-in for Getui's PushManager: no push service; the client id is a local id kept in preferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_stub";
    private static final String KEY_CID = "clientid";
    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        Log.d("PushManager", "initialize, cid " + getClientid(context));
    }

    /**
     * Never null here; Getui's getClientid gives null until the device has registered with its
     * service.
     */
    public synchronized String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = sp.getString(KEY_CID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CID, cid).commit();
        }
        return cid;
    }
}
