/*
 * Watches database paths and writes typed values to them on behalf of native code, queuing every
 * result back through Cocos2dxGLSurfaceView.queueEvent so the native callbacks run on the
 * Cocos2d-x GL view's queue. init must run before any read or write, because getDataReference
 * reads mDatabase and only init assigns it. Value listeners are kept per path in the static
 * eventListenerMap so each path is registered at most once, and write-success listeners are cached
 * per path in updateListenerMap. cleanUp walks eventListenerMap, hands each stored listener back
 * through its reference's internals, then empties the map. The static helpers convert between
 * org.json values, Maps and Lists for writes and snapshots.
 */
package com.belvalix.google;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import d.d.c.q.a0.m;
import d.d.c.q.b_2;
import d.d.c.q.c_2;
import d.d.c.q.f_2;
import d.d.c.q.i;
import d.d.c.q.n;
import d.d.c.q.p;
import d.d.c.q.u;
import d.d.c.q.y.a1.k;
import d.d.c.q.y.h;
import d.d.c.q.y.s0;
import d.d.c.q.y.w0;
import d.d.c.q.y.z0.o.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseDatabaseMgr {

    /**
     * Created on the first getInstance call; the constructor does nothing, so mDatabase stays null
     * until init runs.
     */
    public static FirebaseDatabaseMgr m_Instance = null;
    /**
     * Assigned only in init; getDataReference dereferences it, so any update or registration made
     * before init throws a NullPointerException.
     */
    public i mDatabase;


    /**
     * Keyed by path string, including ".info/connected"; a present key means a listener was
     * already handed to that path and blocks a second registration.
     */
    public static Map<String, u> eventListenerMap = new HashMap<String, u>();

    /**
     * Holds one success listener per path, shared by every later write to that path; init clears
     * it.
     */
    public static Map<String, OnSuccessListener> updateListenerMap = new HashMap<String, OnSuccessListener>();

    public FirebaseDatabaseMgr() {

    }

    public boolean init() {
        mDatabase = i.a();
        // enable disk persistence; only allowed before the database is used
        synchronized (mDatabase) {
            if (mDatabase.c != null) {
                throw new d.d.c.q.d_2("Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance.");
            }
            h config = mDatabase.b;
            synchronized (config) {
                if (config.k) {
                    throw new d.d.c.q.d_2("Modifications to DatabaseConfig objects must occur before they are in use");
                }
                config.h = true;
            }
        }
        // Clearing both maps drops every cached listener, so after init the paths are registered
        // anew and getUpdateListener builds fresh success listeners.
        eventListenerMap.clear();
        updateListenerMap.clear();
        return true;
    }

    public static FirebaseDatabaseMgr getInstance() {
        if (m_Instance == null)
            m_Instance = new FirebaseDatabaseMgr();
        return m_Instance;
    }


    /**
     * The first call for a path builds a listener, passes it to ref.a and records it. Any later
     * call for the same path adds nothing and only queues an empty string to native, so a repeat
     * registration yields "" rather than the current value.
     */
    public static void registerValueChange(final String refName)
    {
        final FirebaseDatabaseMgr mgr = FirebaseDatabaseMgr.getInstance();

        p ref = mgr.getDataReference(refName);

        if (!eventListenerMap.containsKey(refName))
        {
            u postListener = new u()
            {
                @Override
                public void onDataChange(b_2 dataSnapshot)
                {
                    String retValue = "";

                    // An empty snapshot value also sends "", the same string used for a
                    // cancellation or a repeat registration.
                    if (!dataSnapshot.a.b.isEmpty())
                    {
                        Gson gson = new Gson();

                        Object obj = dataSnapshot.a.b.getValue();

                        // serialize the value to JSON with Gson, by its runtime class, so a
                        // Boolean true gives "true" and a String hi gives "\"hi\"".
                        retValue = gson.toJson(obj);

                        runNativeOnValueChanged(refName, retValue);
                    }
                    else
                    {
                        runNativeOnValueChanged(refName, "");
                    }
                }

                @Override
                public void onCancelled(c_2 databaseError) {
                    runNativeOnValueChanged(refName, "");
                }
            };
            ref.a(postListener);

            // The entry is stored only after ref.a returns, so if that call throws, the path stays
            // unregistered and a later call tries again.
            eventListenerMap.put(refName, postListener);
        }
        else
        {
            runNativeOnValueChanged(refName, "");
        }
    }

    public static void runNativeOnValueChanged(final String refName, final String valueStr)
    {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

            @Override
            public void run() {
                nativeOnValueChanged(refName, valueStr);
            }
        });
    }

    /**
     * A null reference makes the call a silent no-op. Otherwise the value goes to c, and the
     * cached success listener queues nativeOnValueUpdated(refName). Only a success listener is
     * attached, so a failed write produces no native callback. The other update methods follow the
     * same steps.
     */
    public static void updateBoolean(final String refName, final boolean value)
    {
        if (FirebaseDatabaseMgr.getInstance().getDataReference(refName) == null)
        {
            return;
        }

        FirebaseDatabaseMgr.getInstance().getDataReference(refName).c(value).addOnSuccessListener(getUpdateListener(refName));
    }

    public static void updateString(final String refName, final String value)
    {
        if (FirebaseDatabaseMgr.getInstance().getDataReference(refName) == null)
        {
            return;
        }
        FirebaseDatabaseMgr.getInstance().getDataReference(refName).c(value).addOnSuccessListener(getUpdateListener(refName));
    }

    public static void updateDouble(final String refName, final double value)
    {
        if (FirebaseDatabaseMgr.getInstance().getDataReference(refName) == null)
        {
            return;
        }
        FirebaseDatabaseMgr.getInstance().getDataReference(refName).c(value).addOnSuccessListener(getUpdateListener(refName));
    }

    public static void updateLong(final String refName, final long value)
    {
        if (FirebaseDatabaseMgr.getInstance().getDataReference(refName) == null)
        {
            return;
        }

        FirebaseDatabaseMgr.getInstance().getDataReference(refName).c(value).addOnSuccessListener(getUpdateListener(refName));
    }

    public static void updateJsonMap(final String refName, final String jsonStr)
    {
        if (FirebaseDatabaseMgr.getInstance().getDataReference(refName) == null)
        {
            return;
        }

        Gson gson = new Gson();
        // parse jsonStr into a HashMap with Gson
        Map<String, Object> value = gson.fromJson(jsonStr, HashMap.class);

        FirebaseDatabaseMgr.getInstance().getDataReference(refName).c(value).addOnSuccessListener(getUpdateListener(refName));
    }

    /**
     * Parsing goes through org.json and toList, so numbers keep org.json's types: [1,2.5] gives an
     * Integer 1 and a Double 2.5. A malformed string's JSONException is rethrown unchecked by
     * sneakyThrow.
     */
    public static void updateJsonList(final String refName, final String jsonStr)
    {
        try
        {
            if (FirebaseDatabaseMgr.getInstance().getDataReference(refName) == null)
            {
                return;
            }

            JSONArray array = new JSONArray(jsonStr);
            List<Object> listValues = toList(array);

            FirebaseDatabaseMgr.getInstance().getDataReference(refName).c(listValues).addOnSuccessListener(getUpdateListener(refName));
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }

    }

    /**
     * Returns the cached listener for refName or creates and caches one. The map grows by one
     * entry for each distinct path written and is emptied only by init.
     */
    public static OnSuccessListener getUpdateListener(final String refName)
    {
        OnSuccessListener retListener;

        if (updateListenerMap.containsKey(refName))
        {
            retListener = updateListenerMap.get(refName);
        }
        else
        {
            OnSuccessListener listener = new OnSuccessListener() {
                @Override
                public void onSuccess(Object o) {
                    runNativeOnValueUpdated(refName);
                }
            };

            retListener = listener;
            updateListenerMap.put(refName, listener);
        }

        return retListener;
    }

    public static native void nativeOnGetConnectionState(boolean isConnected);
    /**
     * Reads ".info/connected" from i.a() instead of mDatabase and registers it at most once under
     * that key in eventListenerMap. Each reported change queues the boolean to native, and a
     * cancellation queues false.
     */
    public static void getConnectionState()
    {
        if (eventListenerMap.containsKey(".info/connected"))
            return;

        i db = i.a();

        p connectedRef = db.b(".info/connected");

        u listener = new u() {
            @Override
            public void onDataChange(b_2 snapshot) {
                // The snapshot value is converted by a_2.b to Boolean before branching: true
                // queues connected, false queues disconnected.
                boolean connected = a_2.b(snapshot.a.b.getValue(), Boolean.class).booleanValue();
                if (connected) {
                    runNativeOnGetConnectionState(true);
                } else {
                    runNativeOnGetConnectionState(false);
                }
            }

            @Override
            public void onCancelled(c_2 error) {
                runNativeOnGetConnectionState(false);
            }
        };

        connectedRef.a(listener);
        eventListenerMap.put(".info/connected", listener);
    }

    public static void runNativeOnGetConnectionState(final boolean isConnected)
    {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

            @Override
            public void run() {
                nativeOnGetConnectionState(isConnected);
            }
        });
    }


    public static native void nativeOnValueChanged(String refName, String valueStr);

    public static native void nativeOnValueUpdated(String refName);

    public static void runNativeOnValueUpdated(final String refName)
    {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

            @Override
            public void run() {
                nativeOnValueUpdated(refName);
            }
        });
    }



    public i getDatabase() { return this.mDatabase; }


    /**
     * Static shortcut through the singleton. It depends on init having set mDatabase and passes
     * refName to b unchanged.
     */
    public static f_2 getDataReference(String refName)
    {
        return FirebaseDatabaseMgr.getInstance().getDatabase().b(refName);
    }

    /**
     * Recurses only into nested Maps. Lists and other values go to JSONObject.put as they are, and
     * a put failure, such as a NaN double, is rethrown unchecked.
     */
    public static JSONObject getJsonFromMap(Map<String, Object> map) {
        JSONObject jsonData = new JSONObject();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map<?, ?>) {
                value = getJsonFromMap((Map<String, Object>) value);
            }
            try {
                jsonData.put(key, value);
            } catch(Throwable t) {
                throw sneakyThrow(t);
            }
        }
        return jsonData;
    }

    /**
     * Wraps the snapshot and an iterator over snapshot.a in a_2, then walks its iterator. Each
     * child's key comes from shot.a(). Scalars keep their type, maps go through getJsonFromMap,
     * lists are wrapped in a JSONArray, and anything else is put raw. For example, children
     * score=Long 10 and name="ann" give {"score":10,"name":"ann"}.
     */
    public static JSONObject getJsonFromSnapshot(b_2 snapshot) {
        JSONObject jsonData = new JSONObject();

        Iterator<m> keys = snapshot.a.iterator();
        d.d.c.q.a_2 children = new d.d.c.q.a_2(snapshot, keys);

        d.d.c.q.a_2.a iterator = new d.d.c.q.a_2.a(children);

        while (iterator.hasNext()) {
            b_2 shot = (b_2) iterator.next();
            Object value = shot.a.b.getValue();
            String key = shot.a();
            try {
                if (value instanceof Boolean) {
                    jsonData.put(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Long) {
                    jsonData.put(key, ((Long) value).longValue());
                } else if (value instanceof String) {
                    jsonData.put(key, value.toString());
                } else if (value instanceof Double) {
                    jsonData.put(key, ((Double) value).doubleValue());
                } else if (value instanceof Map) {
                    JSONObject jsonObject = getJsonFromMap((Map<String, Object>) value);
                    jsonData.put(shot.a(), jsonObject);
                } else if (value instanceof List) {
                    jsonData.put(key, new JSONArray((List) value));
                } else {
                    jsonData.put(key, value);
                }
            } catch(Throwable t) {
                throw sneakyThrow(t);
            }
        }

        return jsonData;
    }

    /**
     * Recursively replaces JSONObject and JSONArray values with Map and List, so nested structures
     * become plain Java collections. JSONObject.NULL and scalar values are kept as they are. A
     * JSONException from get is rethrown unchecked.
     */
    public static Map<String, Object> toMap(JSONObject jo) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> iter = jo.keys();
            while(iter.hasNext()) {
                String key = iter.next();
                Object value = jo.get(key);
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                map.put(key, value);
            }
            return map;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Keeps index order and applies the same recursive conversion as toMap; an empty array gives
     * an empty list.
     */
    public static List<Object> toList(JSONArray ja) {
        try {
            List<Object> list = new ArrayList<Object>();
            for(int i=0; i<ja.length(); i++) {
                Object value = ja.get(i);
                if(value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                }
                else if(value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                list.add(value);
            }
            return list;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * For each stored path, builds an s0 from the reference's a, b and c fields plus the stored
     * listener. Under the lock on monitor.a it looks up the list registered for that s0 and calls
     * b() on its entries. It then passes n(dataRef, onceListener) to dataRef.a.o.
     */
    public void cleanUp()
    {
        for (String key : eventListenerMap.keySet())
        {
            f_2 dataRef = getDataReference(key);
            if (dataRef != null)
            {
                u listener = eventListenerMap.get(key);
                if (listener == null) {
                    throw new NullPointerException("listener must not be null");
                } else {
                    s0 onceListener = new s0(dataRef.a, listener, new k(dataRef.b, dataRef.c));

                    final w0 monitor = w0.b;

                    synchronized(monitor.a) {
                        List<d.d.c.q.y.j> listeners = (List)monitor.a.get(onceListener);
                        if (listeners != null && !listeners.isEmpty()) {
                            // When onceListener.f.c() is true, the list is walked from last to
                            // first and b() runs once per distinct f, with seenFilters skipping
                            // repeats. For example, entries whose f values are X, Y, X at indexes
                            // 0 to 2 get calls at 2 and 1 only. Otherwise only the first entry's
                            // b() runs.
                            if (onceListener.f.c()) {
                                HashSet<Object> seenFilters = new HashSet<Object>();
                                int i = listeners.size();

                                while(true) {
                                    --i;
                                    if (i < 0) {
                                        break;
                                    }

                                    d.d.c.q.y.j listener1 = (d.d.c.q.y.j)listeners.get(i);
                                    if (!seenFilters.contains(((s0)listener1).f)) {
                                        seenFilters.add(((s0)listener1).f);
                                        listener1.b();
                                    }
                                }
                            } else {
                                ((d.d.c.q.y.j)listeners.get(0)).b();
                            }
                        }
                    }

                    dataRef.a.o(new n(dataRef, onceListener));
                }
            }
        }
        // Cleared after the loop rather than inside it, because removing from a HashMap while
        // iterating its keySet would throw ConcurrentModificationException.
        eventListenerMap.clear();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, propagates
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)"; no value is ever returned.
        throw (T) thrown;
    }
}
