// Stand-in for the card-scanning SDK me.andpay.mobile.ocr: file helpers.
package me.andpay.mobile.ocr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Byte_File_Object {

    /** Null when the file is missing or is no image. */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
