/*
 * Shows an update offer described by intent extras and, on confirmation, starts the package
 * download and closes itself. onCreate validates the extras, derives packagePath under the
 * external-storage album directory and renders the version, size and change notes. The yes button
 * checks storage and network, sets updating and posts UpdateCheckRunnable to the handler.
 * startDownload then works out a resume offset from any partial file and hands the work to
 * PackageDownloadThread before finishing. The package-visible helpers for hashing, deleting,
 * installing, reporting and resetting all work on the same extras and packagePath.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.util.AlbumUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 自动更新界面。
 */
public class UpdateActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Captured in readIntentData; later steps read location, size, md5 and version from it and
     * rely on readIntentData having found all five required keys.
     */
    Bundle extras;

    /**
     * 此消息对象handler，用于获取主线程的looper，拥有此looper的主线程相当于为下载线程采用。
     */
    Handler handler = new UpdateHandler(this);

    /**
     * Set once the yes button passes its checks, so repeated taps do not post a second existence
     * check; resetUpdateState clears it.
     */
    boolean updating = false;
    /**
     * Reassigned in onPrepareDialog as well as onCreateDialog, so it refers to whichever instance
     * is currently shown for dialog id 1.
     */
    ProgressDialog progressDialog;

    /**
     * readIntentData makes this path end in ".apk"; it stays null when external storage is not
     * mounted, which startDownload and installPackage check before use.
     */
    String packagePath;

    private static final int STATUS_INIT = 0;
    private static final int STATUS_ERROR = -1;
    private static final int STATUS_CONNECTING = 1;
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_DONE = 3;
    private static final int STATUS_FAILED = 4;
    static String TAG9 = "UpdateActivity";
    static boolean DEBUG = true;
    /**
     * Appended to the external storage root by getUpdateDirectory; packages are stored in its
     * "download" subdirectory.
     */
    public final static String albumPath = "/.netease/album";

    private Thread downloadThread;
    private Button yesButton;
    private Button noButton;

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_confirm_yes:
                startUpdateIfReady();
                break;
            case R.id.update_confirm_no:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        bindViews();
        readIntentData();
        showUpdateInfo();
    }

    private void bindViews() {
        noButton = (Button) findViewById(R.id.update_confirm_no);
        noButton.setOnClickListener(this);
        yesButton = (Button) findViewById(R.id.update_confirm_yes);
        yesButton.setOnClickListener(this);
    }

    private void readIntentData() {
        Intent myIntent = getIntent();
        extras = myIntent.getExtras();
        // Missing extras or any of the five keys ends the activity with a toast; the return only
        // leaves this method, so onCreate still goes on to call showUpdateInfo.
        if (extras == null || !extras.containsKey("location") || !extras.containsKey("size")
                || !extras.containsKey("name") || !extras.containsKey("md5")
                || !extras.containsKey("version")) {
            Toast.makeText(this, R.string.unable_to_fetch_new_package, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String pkgName = extras.getString("name");
        if (DEBUG) {
            Logger.debug(TAG9, "getData: pkgName == " + pkgName);
        }

        File updateDir = getUpdateDirectory();
        // A null directory means storage is unmounted; packagePath is left null and the error
        // dialog is shown instead.
        if (updateDir == null) {
            showDialog(R.string.no_sd_card_update_failed);
        } else {
            File downloadDir = new File(updateDir, "download");
            // Rejects names that resolve outside the download directory, e.g. "../x" canonicalizes
            // to .../album/x, which lacks the .../download/ prefix. String.valueOf turns a null
            // name into "null".
            if (!isInsideDirectory(downloadDir, new File(downloadDir, String.valueOf(pkgName)))) {
                Toast.makeText(this, R.string.unable_to_fetch_new_package, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            packagePath = updateDir.getPath() + "/" + "download" + "/" + pkgName;
            if (DEBUG) {
                Logger.debug(TAG9, "packagePath==" + packagePath);
            }
            // matches tests the whole string, so this is a case-sensitive ends-with check: "album"
            // becomes "album.apk", "album.apk" is kept, "album.APK" becomes "album.APK.apk".
            if (!packagePath.matches(".*\\.apk")) {
                packagePath += ".apk";
            }
        }
    }

    /**
     * Resolves "..", "." and symlinks before comparing; the appended separator stops a sibling
     * such as .../download2/x from passing as inside .../download. An IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private void showUpdateInfo() {
        if (extras == null) {
            return;
        }

        // Sections are separated by blank lines: title, version, formatted size, then the
        // function, bugfix and others lists, each only when present and non-empty, one item per
        // line.
        StringBuilder textInfo = new StringBuilder();
        textInfo.append("\n");
        textInfo.append(getText(R.string.update_confirm_info_title));
        textInfo.append("\n\n");
        textInfo.append(getText(R.string.version_number)).append("\n");
        textInfo.append(extras.getString("version"));
        textInfo.append("\n\n");
        textInfo.append(getText(R.string.size)).append("  ");
        // The size extra is decimal text; a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        textInfo.append(
                AlbumUtils.formatFileSize(Long.valueOf(extras.getString("size")).longValue()));
        if (extras.containsKey("function")) {
            ArrayList<String> functions = extras.getStringArrayList("function");
            if (functions != null && functions.size() > 0) {
                textInfo.append("\n\n");
                textInfo.append(getText(R.string.function));
                for (String info : functions) {
                    textInfo.append("\n");
                    textInfo.append(info);
                }
            }
        }
        if (extras.containsKey("bugfix")) {
            ArrayList<String> fixes = extras.getStringArrayList("bugfix");
            if (fixes != null && fixes.size() > 0) {
                textInfo.append("\n\n");
                textInfo.append(getText(R.string.bug_fix));
                for (String info : fixes) {
                    textInfo.append("\n");
                    textInfo.append(info);
                }
            }
        }
        if (extras.containsKey("others")) {
            ArrayList<String> others = extras.getStringArrayList("others");
            if (others != null && others.size() > 0) {
                textInfo.append("\n\n");
                textInfo.append(getText(R.string.others));
                for (String info : others) {
                    textInfo.append("\n");
                    textInfo.append(info);
                }
            }
        }

        TextView textView = (TextView) findViewById(R.id.update_confirm_info);
        textView.setText(textInfo.toString());
    }

    private void startUpdateIfReady() {
        if (!updating) {
            // 检查SDCARD是否可正常写入
            String sdCardStatus = Environment.getExternalStorageState();
            // Storage is checked before the network; each failure shows its dialog and leaves
            // updating false so the user can try again.
            if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                showDialog(R.string.no_sd_card_update_failed);
                return;
            }

            // 检查网络是否可用
            boolean netAvailable = UpdateHelper.isNetworkAvailable(this);
            if (!netAvailable) {
                showDialog(R.string.net_disconnected_retry_later);
                return;
            }

            if (noButton != null) {
                noButton.setEnabled(false);
            }
            updating = true;
            scheduleExistCheck();
        }
    }

    /**
     * Requires packagePath. A file shorter than the advertised size is resumed from its length
     * after checking space for the rest; one at or above that size is deleted and fetched from 0.
     * For size "1000" and a 400-byte file, 600 bytes of space are needed and downloading resumes
     * at 400; File.length is 0 for a missing file, so a fresh download needs all 1000.
     */
    final void startDownload() {
        String location = extras.getString("location");
        String size = extras.getString("size");
        long downloadSize = 0L;
        if (!TextUtils.isEmpty(packagePath)) {
            File f = new File(packagePath);
            if (f.length() >= Long.valueOf(size)) {
                f.delete();
                downloadSize = 0;
            } else {
                boolean result = hasEnoughSpace(Long.valueOf(size) -
                        f.length());
                if (!result) {
                    showDialog(R.string.sd_card_not_enough_space);
                    return;
                } else {
                    downloadSize = f.length();
                }
            }
        } else {
            Logger.error(TAG9, "packagePath is null or empty when calling onUpdate()");
            return;
        }

        if (DEBUG) {
            Logger.debug(TAG9, "be about to update. Size of package to download is: " + size +
                    ", old packet size is: " + downloadSize);
        }
        String md5 = extras.getString("md5");
        startDownloadThread(location, packagePath, md5, downloadSize, Long.valueOf(size));
    }

    /**
     * 将检查安装包的任务投递到主线程执行。
     */
    private void scheduleExistCheck() {
        if (DEBUG) {
            Logger.debug(TAG9, "checkExist: packagePath == " + packagePath);
        }
        // post queues the check on the handler's looper instead of running it inline within the
        // click callback.
        handler.post(new UpdateCheckRunnable(this));
    }

    /**
     * 刪除new package文件。
     */
    final void deletePackage() {
        // Does nothing when no path was derived; the result of delete is ignored, so a missing
        // file is not an error.
        if (!TextUtils.isEmpty(packagePath)) {
            File f = new File(packagePath);
            f.delete();
        }
    }

    /**
     * Reports only the first space-separated token: " 2.3.1 beta " trims to "2.3.1 beta" and is
     * cut to "2.3.1"; a version without a space passes through whole.
     */
    final void checkForUpdate() {
        String versionStr = extras.getString("version");
        versionStr = versionStr.trim();
        if (!TextUtils.isEmpty(versionStr)) {
            int spaceIndex = versionStr.indexOf(" ");
            if (spaceIndex > 0) {
                versionStr = versionStr.substring(0, spaceIndex);
            }
        }
        UpdateHelper.reportNewUpdate(versionStr, null, this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Id 1 is the download progress dialog; its cancel button is wired to
            // UpdateCancelClickListener.
            case 1:
                progressDialog = new UpdateProgressDialog(this, this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(getText(R.string.start_connect));
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getResources().getText(R.string.cancel),
                        new UpdateCancelClickListener(this));
                dialog = progressDialog;
                break;
            // Each listed string id doubles as a dialog id, and the alert shows that string; any
            // other id yields null.
            case R.string.no_sd_card_update_failed:
            case R.string.new_package_download_md5_error:
            case R.string.sd_card_not_enough_space:
            case R.string.sd_card_save_failed_install_cancel:
            case R.string.sd_card_save_failed_as_stream_exceed:
            case R.string.net_disconnected_retry_later:
            case R.string.download_fail_retry_later:
            case R.string.network_time_out:
            case R.string.net_not_available_download_fail:
                dialog = createDialog(id);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * The single confirm button uses UpdateExitClickListener for every message built here.
     */
    private Dialog createDialog(int stringId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getText(stringId))
                .setPositiveButton(getResources().getText(R.string.sure), new
                        UpdateExitClickListener(this));
        return builder.create();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Dialogs from onCreateDialog are cached and reused, so the message is reset to the
            // connecting text each time dialog 1 is shown again.
            case 1:
                progressDialog = (ProgressDialog) dialog;
                progressDialog.setMessage(getText(R.string.start_connect));
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void startDownloadThread(String location, String packagePath, String md5,
                                     long startPos, long size) {
        downloadThread = new PackageDownloadThread(this, location, packagePath, md5, startPos,
                size);
        // The thread is started before finish, so the download continues after this activity
        // closes; startPos is the resume offset from startDownload.
        downloadThread.start();
        // 启动下载线程后关闭自身
        finish();
    }

    private boolean hasEnoughSpace(long space) {
        File path = new File(Environment.getExternalStorageDirectory().getPath());
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        final int RESERVE_BLOCKS = 8;
        // Keeps 8 blocks in reserve: with 4096-byte blocks and 1000 available, usable space is 992
        // * 4096 = 4,063,232 bytes, and the request must be strictly smaller.
        long availableSpace = (availableBlocks - RESERVE_BLOCKS) * blockSize;
        return availableSpace > space;
    }

    boolean verifyMd5(String filePath, String expectMd5) {
        boolean ret = false;
        // Returns false for an empty path, a null expected hash or a missing file; otherwise the
        // computed hash must equal the expected one exactly, case included. A close failure is
        // only logged.
        if (!TextUtils.isEmpty(filePath) && expectMd5 != null) {
            File file = new File(filePath);
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                Logger.debug(TAG9, "file not exist at " + filePath);
                return ret;
            }

            String md5 = UpdateHelper.computeMd5(fis);
            if (DEBUG) {
                Logger.debug(TAG9, "computed-md5==" + md5);
            }
            if (md5.equals(expectMd5)) {
                ret = true;
            }
            try {
                fis.close();
            } catch (IOException e) {
                Logger.warn(TAG9, "failed to close file input stream of file " + filePath);
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns null when external storage is not mounted; otherwise the album directory, creating
     * it when absent.
     */
    public static synchronized File getUpdateDirectory() {
        File dir = null;
        String sdCardStatus = Environment.getExternalStorageState();
        if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.
                    getExternalStorageDirectory() + albumPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Dereferences downloadThread and noButton, so startDownloadThread and bindViews must both
     * have run first.
     */
    final void resetUpdateState() {
        interruptDownload();
        updating = false;
        noButton.setEnabled(true);
    }

    private void interruptDownload() {
        downloadThread.interrupt();
    }

    final void installPackage() {
        if (packagePath == null) {
            Toast.makeText(this, R.string.no_new_package_in_sd_card_install_cancel, Toast
                    .LENGTH_LONG).show();
            finish();
            return;
        }

        File f = new File(packagePath);
        if (!f.exists()) {
            Toast.makeText(this, R.string.no_new_package_in_sd_card_install_cancel, Toast
                    .LENGTH_LONG).show();
            finish();
            return;
        }
        Uri uri = Uri.parse("file://" + packagePath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setClassName("com.android.packageinstaller", "com.android" +
                ".packageinstaller.PackageInstallerActivity");
        startActivity(intent);
        finish();
    }
}
