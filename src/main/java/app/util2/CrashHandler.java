/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it gathers
 * app version and Build fields, shows a toast, hands the stack trace to an optional listener and
 * writes a log file, then relaunches the app's launch activity and kills the process. getInstance
 * returns the one shared object. init must run before any crash, because it supplies the Context
 * used for package lookups, toasts, file paths and the restart, and it saves the previous default
 * handler. A BadParcelableException skips the info, listener and log steps.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private Context context;
    /**
     * Handler that was the default before init; consulted only when handleException returns false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by collectDeviceInfo and written out line by line by saveCrashLog; repeated crashes
     * overwrite the same keys in place.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * Gives the date part of crash log names, so a name looks like
     * crash_yyyy-MM-dd_HH:mm:ss_<millis>.log, colons included.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH:mm:ss");
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CrashHandler instance;
    private CrashListener listener;

    private CrashHandler() {
    }

    /**
     * Stores versionCode and versionName from the app's PackageInfo, then every declared field of
     * android.os.Build, read through reflection, as name to string value. A missing package only
     * skips the two version entries.
     */
    private void collectDeviceInfo() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;

            deviceInfo.put("versionCode", versionCode + "");
            deviceInfo.put("versionName", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Field[] declaredFields = Build.class.getDeclaredFields();
        for (Field field : declaredFields) {
            try {
                field.setAccessible(true);
                // get(null) reads the field as a static field, with no receiver object.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one.
     */
    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * Prints the trace, including its causes, into a PrintWriter over a StringWriter and returns
     * the collected text.
     */
    private String stackTraceToString(Throwable ex) {
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return result.toString();
    }

    /**
     * 崩溃的时候回调
     */
    public static interface CrashListener {
        void onCrash(String exception);
    }

    /**
     * 处理异常:收集设备信息、提示用户、回调并保存崩溃日志
     *
     * @return 是否已处理;为false时交给系统默认的处理器
     */
    private boolean handleException(final Throwable ex) {
        // A null throwable counts as handled, so the caller just waits and restarts.
        if (ex == null) {
            return true;
        }
        // Returns false before any collection, so uncaughtException runs its own branch for this
        // exception type.
        if (ex instanceof BadParcelableException) {
            return false;
        }
        collectDeviceInfo();

        // The toast runs on a fresh thread that prepares its own Looper, because Toast needs one
        // on the calling thread. loop then blocks that thread so the message can be shown while
        // crash handling continues.
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "抱歉，系统出现异常，即将重启", Toast.LENGTH_LONG)
                        .show();
                Looper.loop();
            }
        }.start();

        // The listener receives the same trace text that saveCrashLog appends to the log file.
        if (listener != null) {
            String stackTraceToString = stackTraceToString(ex);
            listener.onCrash(stackTraceToString);
        }
        try {
            // valueOf turns a null message into the text "null" before logging.
            Log.e(TAG, String.valueOf(ex.getMessage()));
            saveCrashLog(ex);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds key=value lines from deviceInfo in HashMap order, followed by the stack trace. It
     * writes them only when external storage is mounted; otherwise nothing is saved.
     */
    private void saveCrashLog(final Throwable ex) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("\n");
        }

        builder.append(stackTraceToString(ex));

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File externalCacheDir = context.getExternalCacheDir();
            File crashDir = new File(externalCacheDir, "crash");
            // mkdirs also creates any missing parent folders of the crash folder.
            if (!crashDir.exists())
                crashDir.mkdirs();
            String format = dateFormat.format(new Date());
            long currentTimeMillis = System.currentTimeMillis();

            // The millisecond timestamp keeps apart two crashes logged within the same second.
            File crashFile = new File(crashDir, "crash_" + format + "_"
                    + currentTimeMillis + ".log");
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(crashFile));
            String string = builder.toString();
            bos.write(string.getBytes());
            bos.close();
        }

    }

    /**
     * Must be called before any crash. It keeps the given context for the rest of the process and
     * saves the previous default handler before replacing it.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Optional; a null listener turns the callback off.
     */
    public void setOnCrashListener(CrashListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the crashing thread. After handleException it waits 3000 ms, which gives the toast
     * thread time to show, then restarts the app and ends the process. Example: a
     * NullPointerException is logged, followed by a 3-second pause and a relaunch.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            if (ex instanceof BadParcelableException) {
                new Thread() {
                    public void run() {
                        Looper.prepare();
                        Toast.makeText(context, "到设置的开发者选项中关闭保留活动选项",
                                Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                }.start();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // CLEAR_TASK with NEW_TASK starts the launch activity in a fresh task, which is required
        // when the context is not an activity.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context
                .getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // killProcess ends this process at once; System.exit(1) follows with a failure status.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
