/*
 * Checks a remote service for a newer app build, offers it in a dialog, downloads the package and
 * hands it to the system installer. startUpdate queries on a worker thread and routes the answer
 * to checkUpdateOver, checkUpdateFailed or checkUpdateCompleted, each posting its UI work to the
 * activity's UI thread. The dialog's download button, DownBtnClick, creates the shared
 * updateProgressDialog and calls downloadPackage, whose thread streams the file, feeds progress
 * through downloadProgressChanged, checks package name and signatures against the installed app,
 * then calls installApk. isBackground decides whether the user sees the checking dialog and
 * toasts.
 */
package me.andpay.ebiz.common.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import me.andpay.ac.term.api.app.ApplicationInfo;
import me.andpay.ac.term.api.app.ApplicationUpgradeService;
import me.andpay.ebiz.R;
import me.andpay.ebiz.biz.util.ProcessDialogUtil;
import me.andpay.ebiz.common.constant.EBIZContext;
import me.andpay.ebiz.common.contextdata.DeviceInfo;
import me.andpay.ti.util.StringUtil;
import me.andpay.timobileframework.mvc.support.TiApplication;
import me.andpay.timobileframework.util.FileUtil;

public class EBIZUpdateMananger {

    /**
     * Created anew on each download click and then read by the download thread and the progress
     * callbacks; null until the first click.
     */
    private ProgressDialog updateProgressDialog;             //下载时显示的对话框
    private ApplicationUpgradeService upgradService;
    
    @Inject
    private TiApplication tiApplication;
    
    @Inject
    private EBIZContext ebizContext;
    

    /**
     * isBackground suppresses the checking dialog and the no-update and failure toasts;
     * checkOnLogin only matters when a background check gets no info back.
     */
    public void startUpdate(final Activity activity, final boolean isBackground, final boolean checkOnLogin){
    	if(!isBackground){
    		//前台检测，显示dialog
    		ProcessDialogUtil.showDialog(activity, "版本检测中");
    	}
        // The service call runs off the UI thread; every result path below switches back through
        // runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{

                	// Reads the device details stored under "device_info" in the app context; the
                	// four values identify app, OS, installed version and language for the query.
                	DeviceInfo deviceInfo= (DeviceInfo) ebizContext.getAppContext().getAttribute("device_info");
                	
                    ApplicationInfo info = upgradService.getLatestApplicationInfo(
                    		deviceInfo.getAppCode(),
                    		deviceInfo.getOsCode(), 
                    		deviceInfo.getAppVersionCode(), 
                    		deviceInfo.getAppLanguage()
                    		);
                	
            		// A null answer ends the check as no update, passing checkOnLogin through so a
            		// background login check still shows its notice.
            		if(info == null){
            			checkUpdateOver(activity, isBackground,checkOnLogin);
            			return;
            		}
        		 
                    // Versions compare as integers, e.g. server "12" against installed versionCode
                    // 11 opens the update dialog; an unparseable server value becomes 0 and so
                    // never counts as newer.
                    int remoteVersion = getRemoteVersion(info.getAppVersionCode());
                    int curVersion = getCurVersion();
                    if (remoteVersion <= curVersion) {
                        // checkOnLogin is forced to false here, so a background check that finds
                        // nothing newer stays silent.
                        checkUpdateOver(activity, isBackground, false);
                        return;
                    } else {
                    	checkUpdateCompleted(info, activity, isBackground);
                    }
                }catch(Exception e){
                	// Any failure, including a missing device_info attribute, closes the checking
                	// dialog; only a foreground check shows the network-failure toast.
                	checkUpdateFailed(activity,isBackground);
                }
            }
        });
        thread.start();
    }
    
	/**
	 * Closes the checking dialog; a foreground check shows the no-new-version toast, a background
	 * one shows the testing notice only when checkOnLogin is true.
	 */
	public void checkUpdateOver(final Activity activity,final boolean isBackground,final boolean checkOnLogin){
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	ProcessDialogUtil.closeDialog();
            	if(!isBackground){
                    Toast.makeText(activity, "没有新版本更新", 0).show();
            	}else{
            		if(checkOnLogin){
            			Toast.makeText(activity, "此版本正在测试，尚未使用", 0).show();
            		}
            	}
            }
        });
	}
	
	
	/**
	 * Also called by the download thread with isBackground false, so download and signature
	 * failures always show the toast.
	 */
	public void checkUpdateFailed(final Activity activity,final boolean isBackground){
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	ProcessDialogUtil.closeDialog();
            	if(!isBackground){
                    Toast.makeText(activity, "网络异常，检测更新失败", 0).show();
            	}
            }
        });
	}
	
	
	/**
	 * Builds the update dialog from the returned info on the UI thread; the description view is
	 * hidden when the text is blank.
	 */
	public void checkUpdateCompleted(final ApplicationInfo applicationInfo, final Activity activity,final boolean isBackground) {
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	ProcessDialogUtil.closeDialog();
            	
            	final Dialog dialog = new Dialog(activity, R.style.Theme_dialog_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.com_update_dialog_layout);

                TextView updateInfoText = (TextView) dialog.findViewById(R.id.com_update_info_tv);
                if(StringUtil.isNotBlank(applicationInfo.getDescription())){
                	updateInfoText.setText(applicationInfo.getDescription());
                	updateInfoText.setVisibility(View.VISIBLE);
                }else{
                	//没有更新描述，不用显示更新描述
                	updateInfoText.setVisibility(View.GONE);
                }
                         
                // Size in megabytes to two places, e.g. 1572864 bytes divides to 1.5 and prints
                // "1.50M"; dividing by 2^20 gives a terminating decimal, which divide without a
                // rounding mode requires.
                String size = new BigDecimal(applicationInfo.getAppSize()).divide(new BigDecimal(1024*1024)).setScale(2,BigDecimal.ROUND_HALF_UP).toString() +"M";
                String dateStr = activity.getResources().getString(R.string.com_time_str);
                // The release time is filled into the format template from the string resources.
                String lastUpdateTime = String.format(dateStr, applicationInfo.getReleaseTime());
                
                ((TextView) dialog.findViewById(R.id.com_update_size_tv)).setText(size);
                ((TextView) dialog.findViewById(R.id.com_update_version_tv)).setText(applicationInfo.getAppName());
                ((TextView) dialog.findViewById(R.id.com_update_time_tv)).setText(lastUpdateTime);
                

                // A forced upgrade leaves no way out but the download button: back is disabled,
                // the cancel button and its divider are hidden, and the lone button is centred.
                if (applicationInfo.isForceUpgrade()) {
                    dialog.setCancelable(false);                                           //不可通过回退键取消  
                    dialog.findViewById(R.id.com_cancel_btn).setVisibility(View.GONE);     //取消更新按钮不可见
                    dialog.findViewById(R.id.line_button_v).setVisibility(View.GONE);      //取消更新按钮和确定更新的分割线不可见
                    
                    Button sureButton = ((Button) dialog.findViewById(R.id.com_sure_btn));
                    sureButton.setOnClickListener(new DownBtnClick(dialog, activity, applicationInfo));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sureButton.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    sureButton.setLayoutParams(layoutParams);
                }else{
                    ((Button) dialog.findViewById(R.id.com_sure_btn)).setOnClickListener(new DownBtnClick(dialog, activity, applicationInfo));
                    ((Button) dialog.findViewById(R.id.com_cancel_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                
                // Skips showing when the activity is already finishing, since the result can
                // arrive after the user has left it.
                if(!activity.isFinishing()){
                	dialog.show();
                }
            }
        });
	}

    /**
     * Returns 0 for null or non-numeric codes instead of throwing.
     */
    private int getRemoteVersion(String serverVersionCode) {
        int remoteVersion = 0;
        try {
            remoteVersion = Integer.valueOf(serverVersionCode);
        } catch (Exception e) {
        }
        return remoteVersion;
    }

    /**
     * The versionCode of the installed package, or 0 if the package lookup fails.
     */
    private int getCurVersion() {
        int currentVersion = 0;
        try {
            PackageInfo pInfo = tiApplication.getPackageManager().getPackageInfo(tiApplication.getPackageName(), 0);
            currentVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return currentVersion;
    }

    /**
     * Click handler for the update dialog's download button; it swaps the update dialog for a
     * progress dialog and starts the download.
     */
    protected class DownBtnClick implements View.OnClickListener {
        private Dialog preDialog = null;
        private DialogInterface.OnCancelListener listener = null;
        private Activity activity;
        private ApplicationInfo applicationInfo;

        public DownBtnClick(Dialog dialog, Activity activity, ApplicationInfo applicationInfo) {
            this.preDialog = dialog;
            this.activity = activity;
            this.applicationInfo = applicationInfo;
        }
        
        /**
         * The listener is attached to the progress dialog only if it was set before the click.
         */
        public void setOnCancelListener(DialogInterface.OnCancelListener l) {
            this.listener = l;
        }

        @Override
        public void onClick(View view) {
        	
            updateProgressDialog = new ProgressDialog(activity);
            updateProgressDialog.setMessage(activity.getResources().getString(R.string.com_net_update_str));
            updateProgressDialog.setIndeterminate(false);
            updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            updateProgressDialog.setMax(100);
            updateProgressDialog.setProgress(0);
            // Neither dialog can be dismissed with back once the download starts.
            preDialog.setCancelable(false);
            updateProgressDialog.setCancelable(false);
            updateProgressDialog.show();
            
            if (listener != null) {
            	updateProgressDialog.setOnCancelListener(listener);
            }
            // The update dialog is dismissed only after the progress dialog is already showing.
            preDialog.dismiss();
            
            downloadPackage(applicationInfo, activity);
        }
    }

    /**
     * Runs on its own thread; the file goes to the external Downloads directory under a fixed
     * name, replacing any earlier copy.
     */
    public void downloadPackage(final ApplicationInfo applicationInfo, final Activity activity) {
        new Thread() {
            @Override
            public void run() {
                File apkFile;
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(applicationInfo.getAppUpgradeURL());
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Total size from the response, used as the divisor for the progress
                    // percentage.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    String savefolder = FileUtil.getExtDirPath(Environment.DIRECTORY_DOWNLOADS);

                    apkFile = new File(savefolder, "expand-business.apk");
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[512];
                    // Each read reports progress before the end check, e.g. 256000 of 1024000
                    // bytes gives 25; the loop stops when read returns zero or less.
                    while (true) {
                        int numread = is.read(buf);
                        count += numread;
                        int progress = (int) (((float) count / length) * 100);
                        downloadProgressChanged(progress, activity);
                        if (numread <= 0) {
                            fos.close();
                            is.close();
                            break;
                        }
                        fos.write(buf, 0, numread);
                    }
                } catch (Exception e) {
                    // On any error the streams and connection are released, the progress dialog
                    // closed, and a failure toast shown.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    updateProgressDialog.dismiss();
                    checkUpdateFailed(activity,false);
                    return;
                }
                updateProgressDialog.dismiss();
                // The download is installed only if it carries the same package name and signing
                // certificates as this app; otherwise the file is deleted and reported as failed.
                if (!isSignedAsCurrentApp(apkFile)) {
                    apkFile.delete();
                    checkUpdateFailed(activity, false);
                    return;
                }
                installApk(apkFile, activity);
            }
        }.start();
    }

    /**
     * Closes c when non-null, ignoring any close error.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads signatures from the downloaded archive and from the installed package; an unparseable
     * archive or one without signatures gives false, and Arrays.equals needs the same signatures
     * in the same order.
     */
    private boolean isSignedAsCurrentApp(File apkFile) {
        try {
            PackageManager pm = tiApplication.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(tiApplication.getPackageName(), PackageManager.GET_SIGNATURES);
            return tiApplication.getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Hands the file to the system package installer through an ACTION_VIEW intent with the APK
     * MIME type, started from the UI thread.
     */
    public void installApk(final File apkFile,final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
        });
    }
    
    /**
     * Posts progress to the UI thread; updates arriving before the progress dialog exists or after
     * it is dismissed are ignored.
     */
    public void downloadProgressChanged(final int progress,final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
                	updateProgressDialog.setProgress(progress);
                }
            }
        });
    }

}
