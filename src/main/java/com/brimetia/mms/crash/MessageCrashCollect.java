/*
 * Shows the crash screen that restartApp schedules: the saved reports as text, copyable through a
 * context menu. The screen then either sends the reports through ResourceUtil or just closes, and
 * it exits the process in both cases.
 */
package com.brimetia.mms.crash;

import android.app.Activity;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brimetia.mms.MmsApp;

import unnamed.ResourceUtil;

public class MessageCrashCollect extends Activity implements View.OnClickListener{
    static final String TAG = MessageCrashCollect.class.getName();

    private TextView exceptionView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches to MODE_RELEASE; handleException shows its toast and 3-second delay only in
        // MODE_DEBUGGING.
        MmsApp.setRunMode(CrashHandler.MODE_RELEASE);
        setContentView(ResourceUtil.getResId(this, "layout", "message_crash"));

        CrashHandler crashHandler = CrashHandler.getInstance();
        String crashLog = crashHandler.getCrashLog(this);
        // getCrashLog returns a string on every path, so this block runs even when the log is
        // empty.
        if (crashLog!=null){
            exceptionView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "exception_content"));
            exceptionView.setText(crashLog);
            Log.e("MyException:", crashLog);

            // make exceptionView able to copy text.
            exceptionView.setOnCreateContextMenuListener(new CopyMenuListener(this));

        }

        // config buttons
        View reportButton = findViewById(ResourceUtil.getResId(this, "id","bt_report"));
        reportButton.setOnClickListener(this);
        View cancelButton = findViewById(ResourceUtil.getResId(this, "id","bt_cancel"));
        cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any context item copies the full text; exceptionView is set in onCreate.
        ClipboardManager cbm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        cbm.setText(exceptionView.getText().toString());
        return true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Button ids are looked up by name at run time. The report path finishes the activity,
        // hands the text to sendCrashReport, then exits with code 10.
        if(viewId==ResourceUtil.getResId(this, "id", "bt_report")){
            finish();
            ResourceUtil.sendCrashReport(this, exceptionView.getText().toString());

            System.exit(10);
        }else if(viewId==ResourceUtil.getResId(this, "id", "bt_cancel")){
            finish();

            System.exit(10);
        }
    }

}
