/*
 * Uploads stored events: it checks for a context, the INTERNET and ACCESS_NETWORK_STATE
 * permissions and an available network, reporting an ErrorPayload for a missing context or
 * permission. When uploading is possible, it reads up to 10 of the oldest rows, posts each one
 * separately with send in ascending _id order and deletes a row only after a 200 response. Failed
 * rows stay in event_table for a later run, and the table is then trimmed to the 100 oldest rows.
 */
package sdk.analytics.agent.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import sdk.analytics.agent.Analytics;
import sdk.analytics.agent.AnalyticsCore;
import sdk.analytics.agent.payload.ErrorPayload;
import app.device.CryptoUtils;
import app.device.ExceptionUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class UploadTask implements Runnable {
    public EventManager manager;

    @Override
    public final void run() {
        // Nothing to do when the database is not open or holds no rows.
        if (!EventDatabase.isOpen()) {
            return;
        }

        if (EventDatabase.countEvents() == 0) {
            return;
        }

        Context context = Analytics.instance.getContext();
        boolean canUpload;
        AnalyticsCore analyticsLogger;
        ErrorPayload error;
        if (context == null) {
            analyticsLogger = Analytics.instance;
            error = new ErrorPayload(analyticsLogger.getContext(), "context is null");
            analyticsLogger.report(error);
            canUpload = false;
        } else if (CryptoUtils.hasPermission(context, "android.permission.INTERNET")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                canUpload = false;
            } else if (CryptoUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // Uploading needs an active network that reports itself available; a null
                // NetworkInfo means no connection.
                canUpload = netInfo != null && netInfo.isAvailable();
            } else {
                analyticsLogger = Analytics.instance;
                error = new ErrorPayload(analyticsLogger.getContext(), "android.permission.ACCESS_NETWORK_STATE permission should be added into AndroidManifest.xml.");
                analyticsLogger.report(error);
                canUpload = false;
            }
        } else {
            analyticsLogger = Analytics.instance;
            error = new ErrorPayload(analyticsLogger.getContext(), "android.permission.INTERNET permission should be added into AndroidManifest.xml.");
            analyticsLogger.report(error);
            canUpload = false;
        }

        // Offline, stored events are cut back to the 100 oldest instead of being sent.
        if (!canUpload) {
            EventDatabase.trimEvents(100);
        } else {
            HashMap<Integer, String> eventList;
            // Reads the batch under the class lock so no insert or trim runs between the query and
            // reading the cursor.
            synchronized (EventDatabase.class) {
                eventList = new HashMap<>();
                Cursor cursor = null;
                if (EventDatabase.database != null && EventDatabase.database.isOpen()
                        && EventDatabase.beginTransaction(EventDatabase.database)) {
                    try {
                        // The limit of 10 is passed as a bound argument, so each run sends at most
                        // 10 events.
                        cursor = EventDatabase.database.rawQuery("SELECT * FROM event_table order by _id asc limit ?",
                                new String[]{"10"});
                        EventDatabase.database.setTransactionSuccessful();
                    } catch (Exception e) {
                        ExceptionUtils.stackTraceToString(e);
                        cursor = null;
                    } finally {
                        EventDatabase.endTransaction(EventDatabase.database);
                    }
                }

                // A null map means the database was closed or the query failed; the check below
                // then ends the run.
                if (cursor == null) {
                    eventList = null;
                } else {
                    try {
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                                byte[] body = cursor.getBlob(cursor.getColumnIndex("value"));
                                JSONObject event = EventDatabase.decodeJson(body);
                                // Rows whose body does not decode are left out of the batch, but
                                // they are not deleted here and stay in the table.
                                if (event != null) {
                                    eventList.put(id, event.toString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        ExceptionUtils.stackTraceToString(e);
                    } finally {
                        cursor.close();
                    }
                }
            }

            if (eventList == null || eventList.size() <= 0) {
                return;
            }

            // HashMap keys have no order, so the ids are sorted to send the oldest first: keys 12,
            // 10 and 11 go out as 10, 11 and 12.
            ArrayList<Integer> idList = new ArrayList<>(eventList.keySet());
            Collections.sort(idList);

            for (int i = 0; i < idList.size(); ++i) {
                Number eventId = idList.get(i);
                String eventString = eventList.get(eventId);

                // Each send blocks on the network, for up to 10 s to connect and 5 s per read.
                CryptoUtils response = send(eventString);

                boolean uploaded;
                if (response == null) {
                    uploaded = false;
                } else {
                    ++manager.uploadedCount;
                    uploaded = true;
                }

                // Only accepted events are deleted, each in its own transaction, so a failed event
                // is sent again on a later run.
                if (uploaded) {
                    int id = eventId.intValue();
                    synchronized (EventDatabase.class) {
                        if (EventDatabase.database != null && EventDatabase.database.isOpen()
                                && EventDatabase.beginTransaction(EventDatabase.database)) {
                            try {
                                String sqlRemove = "delete from event_table where _id = " + id;
                                EventDatabase.database.execSQL(sqlRemove);
                                EventDatabase.database.setTransactionSuccessful();
                            } catch (Exception e) {
                                ExceptionUtils.stackTraceToString(e);
                            } finally {
                                EventDatabase.endTransaction(EventDatabase.database);
                            }
                        }
                    }
                }
            }

            // Runs after the batch so the table is cut back to the 100 oldest rows whatever the
            // send results.
            EventDatabase.trimEvents(100);
        }
    }

    /**
     * Returns a new CryptoUtils as a success marker only for status 200. Any other status or
     * exception gives null. The response body is read and discarded, and the connection is
     * disconnected either way.
     */
    CryptoUtils send(String eventData) {
        HttpsURLConnection urlInstance = null;
        try {
            // The endpoint comes from the system property analytics.log.url, falling back to the
            // built-in URL when it is unset.
            urlInstance = (HttpsURLConnection) new URL(System.getProperty("analytics.log.url", "https://logstorage.analytics.example/log/v2"))
                    .openConnection();
            urlInstance.setRequestMethod("POST");

            urlInstance.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            urlInstance.setReadTimeout(5000);
            urlInstance.setConnectTimeout(10000);
            urlInstance.setDoOutput(true);
            urlInstance.connect();

            DataOutputStream out = new DataOutputStream(urlInstance.getOutputStream());
            String eventSent;
            try {
                // The event text is RSA-encrypted with an embedded X.509 public key; if key
                // parsing or encryption throws, the body becomes an empty string and the request
                // is still sent.
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9LCzyypg24REurnyflGy2LdFjc63hBk_69r84\n" +
                        "TAJHlE7x92kUpZBF-7cRf0bFRIRA52OsKlF_ljzCjfOPBE9JfNIq-dwF_rSqns-eyQHPQFd5lY69\n" +
                        "2loz9Mo1pNgElpHuJbfydju7F5KTnQYqviCWompmLKKdzAPcY1AVJfWd-QIDAQAB\n";

                // URL_SAFE decoding is needed because the key text uses - and _ in place of + and
                // /.
                byte[] keyBytes = Base64.decode(pubKey.getBytes(), Base64.URL_SAFE);
                eventSent = CryptoUtils.rsaEncrypt(eventData, keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes)));
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.print("加解密异常");
                eventSent = "";
            }

            // The ciphertext is URL-encoded before writing, and writeBytes keeps only the low byte
            // of each char, which is enough since URL-encoded text is ASCII.
            out.writeBytes(URLEncoder.encode(eventSent, "utf-8"));
            out.flush();
            out.close();

            // Any other status skips the return here and falls through to return null after the
            // finally block disconnects.
            if (200 == urlInstance.getResponseCode()) {

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlInstance.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

                return new CryptoUtils();
            }
        } catch (Exception e) {
            ExceptionUtils.stackTraceToString(e);
            return null;
        } finally {
            // Closes the streams and the socket, whatever the status or exception.
            if (urlInstance != null) {
                urlInstance.disconnect();
            }
        }

        return null;
    }

    public UploadTask(EventManager manager) {
        this.manager = manager;
    }
}
