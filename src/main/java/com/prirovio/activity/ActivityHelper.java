/*
 * Reads the app's manifest meta-data once, at construction, and keeps each class whose meta-data
 * key is a class name and whose String value equals "PandoraActivityObject" (case ignored). Each
 * lifecycle method then looks up a public static method of the same name and parameter types on
 * every kept class and calls it through reflection, in list order, passing its own arguments
 * through unchanged. A failure for one class is caught so the loop goes on to the next, and a
 * class that lacks a given method is silently skipped for that event.
 */
package com.prirovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * ActivityHelper.java
 * The ActivityHelper allows modules to inherit different life events
 * from Activity
 * */
public class ActivityHelper {
    protected final String TAG="PANDORA_ACTIVITY_HELPER";
    /**
     * Filled by init in meta-data iteration order; init appends without clearing, so a second call
     * would list each class twice and every dispatch would reach it twice.
     */
    private List<Class<?>> classList=new ArrayList<Class<?>>();
    /**
     * The meta-data value that marks its key as a class to receive lifecycle calls.
     */
    public static final String metaDataValue = "PandoraActivityObject";
    private Activity mContext;

    public ActivityHelper(Activity context)
    {
        mContext = context;

        // Runs here so classList is complete before any dispatch method is called.
        init();
    }

    public void init()
    {
        try{
            // Without GET_META_DATA the returned metaData would be null.
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            Iterator<String> iterator = bundle.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                try{
                    // Non-String values such as integers or booleans fail the instanceof check and
                    // are skipped.
                    Object o = bundle.get(key);
                    if(o instanceof String){
                        String value = (String) o;
                        if(value.equalsIgnoreCase(metaDataValue)){
                            Class<?> clsObj;
                            try {
                                // The key must be a fully qualified class name: a key naming an
                                // existing class with value "pandoraactivityobject" is loaded and
                                // added.
                                clsObj = Class.forName(key);
                                classList.add(clsObj);
                                mLog("classList Add " + key);
                            } catch (ClassNotFoundException e) {
                                // A missing class is only logged; the remaining keys are still
                                // scanned.
                                mLog("Not found " + key);
                            }
                        }
                    }
                }catch(Exception e){}
            }
        } catch (NullPointerException nullpoint_e) {
            // Reached when the manifest has no meta-data, because metaData is then null and
            // keySet() throws; classList stays empty and every dispatch does nothing.
            mLogErr("Failed to load meta-data, NullPointer: " + nullpoint_e.getMessage());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void mLog(String message) {
        Log.i(TAG, message);
    }
    private void mLogErr(String message) {
        Log.e(TAG, message);
    }

    protected  void onCreate(Bundle savedInstanceState)
    {
        for(Class<?> c : classList)
        {
            try {
                // getMethod finds only public methods with exactly these parameter types; if there
                // is none, the NoSuchMethodException is swallowed and the next class is tried.
                Method m = c.getMethod("onCreate",Bundle.class);
                // The null receiver means only a static method can run; an instance method would
                // throw NullPointerException, which the catch absorbs.
                m.invoke(null,savedInstanceState);
            } catch (Exception e) {
            }
        }
    }
    
    protected  void onNewIntent(Intent intent)
    {
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onNewIntent",Intent.class);
                m.invoke(null,intent);
            } catch (Exception e) {
            }
        }
    }

    protected  void onActivityResult(int request,int response, Intent data) {
        for (Class<?> c : classList) {
            try {
                Method m = c.getMethod("onActivityResult",int.class,int.class,Intent.class);
                m.invoke(null,request,response, data);
                // Logged only after invoke returns, so a failure logs the exception message
                // instead of the request code.
                mLog("onActivityResult   " + request);
            } catch (Exception e) {
                mLog("onActivityResult   " + "Exception  " + e.getMessage());
            }
        }
    }

    protected void onStart(){
        for(Class<?> c : classList)
        {
            try {
                // No-argument lookup, so a static onStart that takes parameters is not matched.
                Method m = c.getMethod("onStart");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
    }

    protected void onStop(){
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onStop");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
    }
    protected void onDestroy(){
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onDestroy");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
    }
    protected void onRestart(){
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onRestart");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
    }

    public void onPause()
    {
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onPause");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
    }

    public void onResume()
    {
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onResume");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
    }

    public void onBackPressed()
    {
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onBackPressed");
                m.invoke(null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The same Bundle object goes to each class in turn, so a later class sees entries an earlier
     * one has written.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {

        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onSaveInstanceState",Bundle.class);
                m.invoke(null,savedInstanceState);
            } catch (Exception e) {
            }
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState){

        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onRestoreInstanceState",Bundle.class);
                m.invoke(null,savedInstanceState);
            } catch (Exception e) {
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        for(Class<?> c : classList)
        {
            try {
                Method m = c.getMethod("onConfigurationChanged",Configuration.class);
                m.invoke(null,newConfig);
            } catch (Exception e) {
            }
        }
    }
}
