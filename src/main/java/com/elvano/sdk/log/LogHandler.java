/*
 * Stores log entries in a local database, uploads them in batches, and records uncaught exceptions
 * before passing them on. save merges each entry with device and app facts read once in the
 * constructor and with network and language read on each call, writes the result as an UploadInfo
 * row, and calls flush when the entry's level reaches the upload level. flush runs on a single
 * worker thread, sends all stored rows as one JSON array, and deletes them only after the server
 * answers 200. Caller threads run save and the worker runs flush, so every database access locks
 * mDb.
 */
package com.elvano.sdk.log;

import android.content.Context;
import android.util.Log;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志处理：保存到数据库，按等级上传，并接管未捕获异常
 *
 */
final class LogHandler implements Thread.UncaughtExceptionHandler {

    /**
     * One of these two is chosen by isTest in the constructor, and setUrl can replace the choice
     * later.
     */
    private static final String URL = "https://log.sdk.example/log/upload";
    private static final String TEST_URL = "https://log-test.sdk.example/log/upload";

    private final Context mContext;
    /**
     * The handler installed before this one; after the crash is saved it still receives the
     * exception, so its own handling runs.
     */
    private final Thread.UncaughtExceptionHandler mPrevious;
    private final DbUtils mDb;
    /**
     * One thread sends, so uploads never overlap.
     */
    private final ExecutorService mUploader = Executors.newSingleThreadExecutor();
    /**
     * Volatile because setUrl and setUploadLevel may run on other threads than the savers and the
     * worker that read these fields.
     */
    private volatile String mUrl;
    /**
     * Starts at LEVEL_ERROR, so by default only errors trigger an upload and normal entries wait
     * in the database.
     */
    private volatile int mUploadLevel = LogInfo.LEVEL_ERROR;
    /**
     * The device and app facts that do not change while the app runs, read once.
     */
    private final Map<String, String> mFacts = new LinkedHashMap<String, String>();

    LogHandler(Context context, Thread.UncaughtExceptionHandler previous, boolean isTest) {
        // Keeps the application context, so the long-lived handler holds no Activity.
        mContext = context.getApplicationContext();
        mPrevious = previous;
        mUrl = isTest ? TEST_URL : URL;
        // Rows stay in this database across app runs until an upload succeeds.
        mDb = DbUtils.create(mContext, "LogCollector");
        mFacts.put("androidVersion", Tools.getAndroidVerion());
        mFacts.put("brand", Tools.getBrand());
        mFacts.put("channelId", Tools.getChannelId(mContext));
        mFacts.put("configId", Tools.getConfigId(mContext));
        mFacts.put("packageName", Tools.getPackageName(mContext));
        mFacts.put("versionName", Tools.getVersionName(mContext));
        mFacts.put("phoneNumber", Tools.getPhoneNumber(mContext));
        mFacts.put("deviceId", Tools.getDeviceId(mContext));
        mFacts.put("deviceUser", Tools.getDeviceUser(mContext));
        mFacts.put("deviceCookie", Tools.getDeviceCookie(mContext));
        mFacts.put("sdkVersion", LogCollector.VERSION);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A crash is stored as an internal error at LEVEL_ERROR; any upload it triggers is only
        // queued on the worker, not awaited, before the previous handler is called.
        LogInfo logInfo = LogInfo.internalError();
        logInfo.setDescription(String.valueOf(ex));
        logInfo.setDetail(Log.getStackTraceString(ex));
        save(logInfo);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }

    void setUrl(String url) {
        mUrl = url;
    }

    void setUploadLevel(int level) {
        mUploadLevel = level;
    }

    /**
     * Stores the entry with the device and app facts; one at or above the upload level is sent at
     * once with every entry stored before it.
     */
    void save(LogInfo logInfo) {
        try {
            // toJson runs here, so each entry's time is when save was called, not when it is
            // uploaded.
            JSONObject content = logInfo.toJson();
            // None of the fact keys matches a field of toJson, so facts never overwrite entry
            // fields; org.json drops a key whose value is null, so a missing fact is simply
            // absent.
            for (Map.Entry<String, String> fact : mFacts.entrySet()) {
                content.put(fact.getKey(), fact.getValue());
            }
            // The network and the language may change while the app runs.
            content.put("networkType", Tools.getNetworkType(mContext))
                    .put("netOperator", Tools.getNetOperator(mContext))
                    .put("language", Tools.getLanguage());
            // Locked because the worker reads and deletes rows in flush at the same time.
            synchronized (mDb) {
                mDb.save(new UploadInfo(logInfo.getLevel(), content.toString()));
            }
        } catch (Exception e) {
            // Any failure while building or storing the entry is logged and the entry is dropped,
            // and no upload is triggered for it.
            LogUtils.e("LogCollector save failed", e);
            return;
        }
        // For example, with the default level 2 an error (2) flushes at once, while a normal entry
        // (1) waits for the next flush.
        if (logInfo.getLevel() >= mUploadLevel) {
            flush();
        }
    }

    /**
     * Sends every stored entry now; those the server accepted are deleted, a failed send keeps
     * them.
     */
    void flush() {
        // Each call queues one task, and the single thread runs them in order, so a later task
        // finds only the rows that an earlier one left undeleted.
        mUploader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<UploadInfo> infos;
                    synchronized (mDb) {
                        // All rows are read at once, including those kept after failed sends, so a
                        // batch grows until a send succeeds.
                        infos = mDb.findAll(UploadInfo.class);
                    }
                    if (infos.isEmpty()) {
                        return;
                    }
                    JSONArray logs = new JSONArray();
                    for (UploadInfo info : infos) {
                        logs.put(new JSONObject(info.getContent()));
                    }
                    // Throws on any status other than 200, which skips the delete, so the same
                    // rows are sent again on the next flush.
                    upload(logs.toString());
                    synchronized (mDb) {
                        // Deletes only the rows read above; entries saved during the send stay for
                        // the next flush.
                        mDb.deleteAll(infos);
                    }
                } catch (Exception e) {
                    LogUtils.e("LogCollector upload failed", e);
                }
            }
        });
    }

    private void upload(String body) throws IOException {
        // mUrl is read on each upload, so a setUrl call applies from the next send.
        URL url = new URL(mUrl);
        String base = System.getProperty("sdk.base.url");
        // Same override as in GtarcadeHttp: a non-empty property replaces the scheme, host and
        // port and keeps the path.
        if (base != null && !base.isEmpty()) {
            url = new URL(base + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only 200 counts as accepted, so even another 2xx status keeps the rows for a retry.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
    }
}
