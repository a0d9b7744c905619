/*
 * Catches uncaught exceptions for the whole process, saves a report and restarts the app into
 * MessageCrashCollect. init must run first: it stores the context and installs the singleton as
 * the default handler. On a crash, handleException puts package, connection and Build fields plus
 * the stack trace into the shared crashInfo Properties. It writes them as a timestamped .crash
 * file under the app's files dir, then schedules the crash screen and kills the process. Later,
 * getCrashLog, called from that screen, reads every report in name order, formats it as text and
 * deletes each file.
 */
package com.brimetia.mms.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.transaction.MmsConnectionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

import unnamed.ResourceUtil;

/**
 * To replace original uncaught exception handler.
 *
 * 1. I want to restart whole application when hit uncaught exception. <br>
 *
 * 2. Save exception report to see the stack trace locally.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashHandler.class.getName();

    /**
     * Only MODE_DEBUGGING adds the toast and the delay; any other mode behaves as release.
     */
    public static final int MODE_RELEASE = 1;
    public static final int MODE_DEBUGGING = 3;

    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
    private static CrashHandler instance; // CrashHandler实例
    Context context; // 程序的Context对象
    /**
     * Lives on the singleton and is never cleared, so keys from earlier collections in the same
     * process are written again with the next report.
     */
    private Properties crashInfo = new Properties(); // 用来存储设备信息和异常信息

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Creates the instance on the first call; later calls return the same object, which shares
        // context and crashInfo.
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     *
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Reads the current default before replacing it; with the order reversed, this handler
        // would save itself as its own fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The saved handler runs only when handleException returns false, and every path in
        // handleException returns true.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理,收集错误信息等操作均在此完成.
     *
     * @return 始终返回true.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable is ignored: no report is written and no restart happens.
        if(ex == null) {
            return true;
        }
        ex.printStackTrace(); // print debugging info.
        Log.e("CrashHandler", "Message:"+ex.getMessage()+ " toString()"+ex.toString());

        // Caution: the debug mode pop up a window to show the cause.
        int mode = MmsApp.getRunMode();
        // The toast runs on its own thread with its own Looper; the 3-second sleep below keeps the
        // process alive long enough for it to show.
        if(mode == MODE_DEBUGGING){
            String message = ex.getLocalizedMessage();
            RestartToastThread toast = new RestartToastThread(this, message);
            toast.start();
        }


        // collect device info
        if(context!=null){
            // With a null context, no device info is gathered, no file is written and no restart
            // is scheduled.
            collectDeviceInfo(context);
        }

        // save to crash report file.
        saveCrashReport(ex);

        if(mode == MODE_DEBUGGING){
            try {
                Thread.sleep(3000);
            } catch(InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
        }

        // restart the whole application
        if(context!=null){
            // restartApp ends the process, so the return below is reached only when context is
            // null.
            restartApp(mode);
        }
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // If the package lookup throws, both the version keys and the MMSC keys are skipped,
            // but the Build fields below are still collected.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "not set"
                        : pi.versionName;
                String versionCode = String.valueOf(pi.versionCode);
                crashInfo.put("versionName", versionName);
                crashInfo.put("versionCode", versionCode);
            }

            MmsConnectionInfo connectionInfo = new MmsConnectionInfo(ctx, null);

            crashInfo.put("MMSC", connectionInfo.getMmsc());
            // Joined with slashes, e.g. proxy P and port 8080 give "P/8080/" followed by the
            // carrier name.
            crashInfo.put("MMSCProxy", connectionInfo.getProxy()+"/"+connectionInfo.getPort()+"/"+ ResourceUtil.getCarrierName(ctx));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
        }
        // collect phone info <via reflection>
        Field[] fields = Build.class.getDeclaredFields();
        // Each declared field of Build is read with get(null) as a static value and stored under
        // its name as toString. A null value is not stored: Properties rejects null, so put
        // throws, and the catch logs it and moves on to the next field.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object obj = field.get(null);
                crashInfo.put(field.getName(), obj == null ? null : obj.toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashReport(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // After the top-level trace, each cause in the getCause chain is printed in turn until the
        // chain reaches null.
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String result = sw.toString();
        pw.close();
        // The trace goes into the same crashInfo as the device data, so one file holds both.
        crashInfo.put("STACK_TRACE", result);

        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            // add time stamp.
            fileName = "exception-" + timestamp + ".crash";
            if (context != null) {
                File dir = crashDir(context);
                if(!dir.exists()){
                    dir.mkdir();
                }

                FileOutputStream trace = new FileOutputStream(new File(dir, fileName));
                // store writes escaped key=value lines that getCrashLog reads back with
                // Properties.load.
                crashInfo.store(trace, "");
                trace.flush();
                trace.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing report file...", e);
            // Any exception makes the method return null; with a null context it still returns the
            // name, although no file was written.
            fileName = null;
        }
        return fileName;
    }

    /**
     * Lists the saved crash report files, or null if the directory does not exist.
     */
    private String[] listCrashFiles(Context context) {
        File dir = crashDir(context);
        // Returns null when the directory was never created and an empty array when it holds no
        // reports.
        if(!dir.exists())
            return null;
        return dir.list(new CrashFileFilter(this));
    }

    private static File crashDir(Context context) {
        return new File(context.getFilesDir(), "message-crash");
    }

    private void writeProperties(Properties property, PrintWriter writer){
        // Prints one key=value line per property name, with "unknow." standing in for a null
        // value.
        Enumeration keys = property.propertyNames();
        while( keys.hasMoreElements() ){
            String key = (String) keys.nextElement();
            writer.print(key);
            writer.print('=');
            String value = (String)property.get(key);
            writer.println(value==null ? "unknow." : value);
        }
    }

    public String getCrashLog(Context context) {
        StringWriter sw = new StringWriter();
        PrintWriter writer = new PrintWriter(sw);
        Properties property = new Properties();

        String[] files = listCrashFiles(context);

        if(files!=null && files.length>0){
            // Sorts names as strings, which is chronological while the timestamps have the same
            // number of digits, e.g. exception-1200.crash before exception-1300.crash.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(files));
            for (String fileName : sortedFiles) {
                File crashFile = new File(crashDir(context), fileName);
                Log.e("CRASHLOG", fileName);
                try(FileInputStream in = new FileInputStream(crashFile)){
                    property.load(in);

                    // save log
                    writer.println(fileName + " -----");
                    writeProperties(property, writer);
                    // Cleared after each file so that keys from one report do not appear under the
                    // next.
                    property.clear();
                    writer.println();
                    writer.println();
                }catch(FileNotFoundException e){
                    e.printStackTrace();
                }catch(IOException e){
                    e.printStackTrace();
                }

                // Because each file is deleted after it is read, a second call returns an empty
                // string until a new crash is saved.
                crashFile.delete(); // delete crash file, whatever success or not.
            }
        }

        // Returns an empty string, never null, when there are no reports.
        return sw.toString();
    }



    /**
     * Restart ALL of your application.
     */
    private void restartApp(int mode) {
        Intent intent = new Intent(context, MessageCrashCollect.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras.
        PendingIntent restartIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts in wall-clock time and does not wake a sleeping device; the alarm fires 100
        // ms from now, after this process has ended.
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 100,
                restartIntent); // 0.1秒钟后重启应用

        // Then kill myself.
        android.os.Process.killProcess(android.os.Process.myPid());
        // This line runs only if killProcess returns without ending the process.
        System.exit(10);
    }
}
