// Stand-in for the Umeng analytics SDK: online parameters are those a test or a try sets (none are built in), and events are kept in memory.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, String> params = new HashMap<String, String>();
    private static UmengOnlineConfigureListener listener;
    /** Each reported event: its id and a copy of its parameters. */
    public static final List<Map.Entry<String, Map<String, String>>> events =
            new ArrayList<Map.Entry<String, Map<String, String>>>();

    /** Sets (or, with null, removes) one online parameter. */
    public static synchronized void setConfigParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public static synchronized String getConfigParams(Context context, String key) {
        return params.get(key);
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener configureListener) {
        listener = configureListener;
    }

    /** Hands the parameters set so far to the registered listener. */
    public static void updateOnlineConfig(Context context) {
        JSONObject data;
        synchronized (MobclickAgent.class) {
            data = new JSONObject(params);
        }
        if (listener != null) {
            listener.onDataReceived(data);
        }
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventId,
                new HashMap<String, String>(map)));
    }
}
