/*
 * Holds one app-wide session, created lazily from the application context, that owns a GODeezer
 * instance; clear() drops it so the next from() builds a fresh one.
 */
package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.text.TextUtils;

import com.allevan.android.goevent.goframework.audio.deezer.GODeezer;

public class GOUserSession {

    private static GOUserSession instance;
    
    private GODeezer deezer;
    
    private GOUserSession(Context appContext){
    	String consumerKey = "YOUR_DEEZER_APP_ID";
        // deezer is created only when consumerKey is non-empty; otherwise getGCDeezer returns
        // null.
        if(!TextUtils.isEmpty(consumerKey)){
            deezer = new GODeezer(appContext);
        }
    }
    
    public static void clear(){
        instance = null;
    }
    
    public static GOUserSession from(Context context){
        if(instance==null){
            instance = new GOUserSession(context.getApplicationContext());
        }
        return instance;
    }
    
    public GODeezer getGCDeezer(){
    	return deezer;
    }
}
