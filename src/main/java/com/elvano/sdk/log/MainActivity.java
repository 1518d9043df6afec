/*
 * Test screen that drives LogCollector by hand. Each button produces one kind of input: an
 * uncaught crash, a single saved entry, a burst of entries from a background thread, or a count of
 * stored UploadInfo rows.
 */
package com.elvano.sdk.log;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.util.LogUtils;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LogCollector.init(this);
        // Set after init because init turns LogUtils.allowE off; in the other order this override
        // would be lost.
        LogUtils.allowE = true;

        findViewById(R.id.exception).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dividing by zero throws ArithmeticException on the main thread, and that
                // exception reaches the default uncaught handler that init installed.
                int i = 0 / 0;
            }
        });
        findViewById(R.id.error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInfo logInfo = LogInfo.internalError();
                logInfo.setDescription("状态错误");
                LogCollector.save(logInfo);
            }
        });
        findViewById(R.id.custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInfo logInfo = LogInfo.cmd("ping");
                logInfo.setAccount("账号");
                logInfo.setRoleName("角色名");
                logInfo.setServer("服务器");
                logInfo.setDescription("创建角色");
                logInfo.setDetail("堆栈或者详细信息");
                logInfo.add("opId", "testOpId");
                logInfo.add("opGameId", "testOpGameId");
                LogCollector.save(logInfo);
            }
        });
        findViewById(R.id.times_100).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    // The counter is a field of the Runnable. Since i++ < 100 compares the old
                    // value, the body sees i from 1 to 100, which gives the accounts "账号1" through
                    // "账号100".
                    int i = 0;
                    @Override
                    public void run() {
                        while (i++ < 100) {
                            LogInfo logInfo = LogInfo.internalNormal("CreateRole");
                            logInfo.setAccount("账号" + i);
                            logInfo.setRoleName("角色名");
                            logInfo.setServer("服务器");
                            logInfo.setDescription("创建角色");
                            logInfo.setDetail("堆栈或者详细信息");
                            logInfo.add("opId", "testOpId");
                            logInfo.add("opGameId", "testOpGameId");
                            // These saves run on the worker thread, not the main thread, so
                            // LogCollector.save is called 100 times in a row from outside the UI
                            // thread.
                            LogCollector.save(logInfo);
                        }
                    }
                }).start();
            }
        });
        findViewById(R.id.count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a database named "LogCollector" and toasts the row count for UploadInfo. A
                // DbException only prints its stack trace and shows no toast.
                DbUtils dbUtils = DbUtils.create(MainActivity.this, "LogCollector");
                try {
                    long count = dbUtils.count(UploadInfo.class);
                    Toast.makeText(MainActivity.this,count + "", Toast.LENGTH_SHORT).show();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
