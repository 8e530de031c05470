/*
 * Reads string resources and intent extras, giving "" or false instead of null when the intent,
 * its extras or the key is missing.
 */
package me.andpay.ebiz.common.util;

import android.content.Context;
import android.content.Intent;

public class ResourceUtil {

    public static String getString(Context context, int sourceId)
    {
        return context.getResources().getString(sourceId);
    }

    public static String getIntentStr(Intent intent,String key){
        String ret = "";
        if(intent == null || intent.getExtras() == null){
            return  ret;
        }

        Object tmp = intent.getExtras().get(key);
        if(tmp != null){
            ret = tmp.toString();
        }

        return ret;
    }

    public static boolean getIntentBoolean(Intent intent,String key){
        boolean ret = false;
        if(intent == null || intent.getExtras() == null){
            return  ret;
        }

        Object tmp = intent.getExtras().get(key);
        if(tmp != null){
            // Any extra goes through toString, so Boolean true or the string "TRUE" gives true,
            // while "yes" or 1 gives false.
            ret = Boolean.valueOf(tmp.toString());
        }

        return ret;
    }

}
