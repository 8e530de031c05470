// Stand-in for the card-scanning SDK me.andpay.mobile.ocr (ScanManager): scans the card in front of the StandInCamera (method spellings as the SDK has them).
package me.andpay.mobile.ocr;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

import me.andpay.mobile.ocr.callback.ScanBaseCallback;
import me.andpay.mobile.ocr.model.BankcardResult;
import me.andpay.mobile.ocr.utils.ScanTypesConstants;
import me.andpay.mobile.ocr.view.Preview;

/**
 * While the camera is open, a scan photographs the card in front of the lens, waiting for one
 * when there is none, on the manager's own thread; the callbacks come on that thread. A bank card
 * is read here: its number is the first printed line holding 13 to 19 digits (spaces kept), its
 * holder the first line with no digit. An ID card's photo is handed to the app through scanCard,
 * which reads it by its own means. The preview only shows what the lens sees.
 */
public class ScanManager {

    private static final String TAG = ScanManager.class.getSimpleName();

    private static final long FRAME_MILLIS = 100;

    private final Activity activity;

    private final int scanType;

    private final ScanBaseCallback callback;

    private final ExecutorService scanThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ScanManager-scan");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile boolean cameraOpen;

    private volatile boolean scanning;

    private volatile boolean canBack;

    private volatile String photoPath;

    public ScanManager(Activity activity, int scanType, Preview preview, ScanBaseCallback callback) {
        this.activity = activity;
        this.scanType = scanType;
        this.callback = callback;
    }

    public void openCamera() {
        cameraOpen = true;
    }

    /** A scan under way stops at its next frame. */
    public void releseCamera() {
        cameraOpen = false;
    }

    public void releseEngine() {
        cameraOpen = false;
        scanning = false;
        scanThread.shutdownNow();
    }

    /** Back is not allowed until the scan is finished or reset. */
    public void startScan() {
        scanning = true;
        canBack = false;
        callback.startScan();
        scanThread.execute(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        });
    }

    public void initScan() {
        scanning = false;
        canBack = true;
        callback.initScan();
    }

    public void successScan() {
        scanning = false;
        canBack = true;
        callback.ScanSeccess();
    }

    /** The stand-in camera's card is lit well enough without a light. */
    public void openLight() {
    }

    public void closeLight() {
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public boolean isCanBack() {
        return canBack;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    private void scan() {
        try {
            while (scanning && cameraOpen) {
                File photo = new File(activity.getCacheDir(), "scan_" + System.currentTimeMillis() + ".jpg");
                if (!StandInCamera.takePhoto(photo)) {
                    Thread.sleep(FRAME_MILLIS);
                    continue;
                }
                photoPath = photo.getAbsolutePath();
                if (scanType == ScanTypesConstants.ID_CARD) {
                    scanning = false;
                    callback.scanCard(photoPath);
                    return;
                }
                if (readBankCard(photo)) {
                    return;
                }
                photo.delete();
                callback.ScanError();
                Thread.sleep(FRAME_MILLIS);
            }
        } catch (InterruptedException e) {
            // the engine was released
        } catch (IOException e) {
            Log.e(TAG, "camera failed", e);
            scanning = false;
            callback.openCameraError("相机拍照失败");
        }
    }

    private boolean readBankCard(File photo) throws IOException {
        String text = StandInCamera.readPrintedText(ImageIO.read(photo));
        if (text == null) {
            return false;
        }
        String number = null;
        String holder = null;
        for (String line : text.split("\n")) {
            String digits = line.replaceAll("[^0-9]", "");
            if (number == null && digits.length() >= 13 && digits.length() <= 19
                    && line.trim().matches("[0-9 ]+")) {
                number = line.trim();
            } else if (holder == null && digits.length() == 0 && line.trim().length() > 0) {
                holder = line.trim();
            }
        }
        if (number == null) {
            return false;
        }
        scanning = false;
        if (holder == null) {
            callback.ScanSeccess(number, photo.getAbsolutePath());
        } else {
            callback.scanSuccess(new BankcardResult(number, holder), photo.getAbsolutePath());
        }
        return true;
    }
}
