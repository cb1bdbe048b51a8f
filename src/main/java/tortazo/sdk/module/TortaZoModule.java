/*
 * Reads REPORT_PER from a channel.properties resource on the class path and uses it as the chance,
 * out of 10000, that this process reports. A missing file or a blank key falls back to 10000. The
 * flag is static, so all instances share one draw. onApplicationCreat must run first; otherwise no
 * call forwards. Each Bundle event method logs all keys and values whatever the draw.
 */
package tortazo.sdk.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cabbage.tortazo.sdk.CabbageTortaZo;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Every forwarded call is gated on one draw made in onApplicationCreat. Until that draw sets
 * isNeed2Report, the other methods only log.
 */
public class TortaZoModule {

    /**
     * Only getRandom writes this. Calling onApplicationCreat again makes a new draw that replaces
     * the old result.
     */
    private static boolean isNeed2Report = false;
    public void onApplicationCreat(Context context)
    {
        Log.d("xcc_tortazo","onApplicationCreat");
        try {
            String path = "/META-INF/channel.properties";
            // Checking getResource first sends a missing file to the default path without raising
            // an exception.
            URL url = this.getClass().getResource(path);
            if(null != url) {
                Properties properties = new Properties();
                InputStream in = this.getClass().getResourceAsStream(path);
                properties.load(in);
                in.close();
                String reportPer = properties.getProperty("REPORT_PER") ;
                if(TextUtils.isEmpty(reportPer)){
                    reportPer = "10000" ;
                }
                Log.d("xcc_tortazo","reportPer =" + reportPer);
                // The return value is not used; the static flag carries the result.
                getRandom(reportPer);
            }else{
                getRandom("10000");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If anything above throws, including a non-numeric REPORT_PER, the exception is printed
        // and isNeed2Report keeps its prior value, false at start.
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onApplicationCreat(context);
        }
    }

    // Decides by a random draw out of 10000 whether events are reported
    private boolean getRandom(String value) {
        int random =(int) (Math.random() * 10000);
        Log.d("xcc","随机值 =" + random);
        // The draw is 0 to 9999, and any draw at or below the rate reports. With "2500", 2501 of
        // the 10000 outcomes report, "10000" always reports, "0" reports only on a draw of 0, and
        // a negative rate never reports.
        if(Integer.valueOf(value) < random){
            isNeed2Report = false;
            Log.d("xcc_tortazo","isNeed2Report =" + isNeed2Report);
        }else{
            isNeed2Report = true;
            Log.d("xcc_tortazo","isNeed2Report =" + isNeed2Report);
        }
        return isNeed2Report;
    }

    public void onCreat(Context context)
    {
        Log.d("xcc_tortazo","onCreat");
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onCreat(context);
        }
    }



    public void onLoginEvent(Bundle bundle)
    {
        String toString = "Bundle{" ;
        // A null bundle throws here, before the gate, whether or not reporting is on.
        for (String key : bundle.keySet()) {
            toString += ( " " + key + " => " + bundle.get(key) + ";" );
        }
        toString += (" }Bundle");
        Log.d("xcc_tortazo","onLoginEvent = " + toString);
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onLoginEvent(bundle);
        }
    }
    /**
     * Logs the bundle in the same way as onLoginEvent, then forwards it only when the draw allowed
     * reporting.
     */
    public void onRegistEvent(Bundle bundle)
    {
        String toString = "Bundle{" ;
        for (String key : bundle.keySet()) {
            toString += ( " " + key + " => " + bundle.get(key) + ";" );
        }
        toString += (" }Bundle");
        Log.d("xcc_tortazo","onRegistEvent = " + toString);
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onRegistEvent(bundle);
        }
    }
    /**
     * Same logging, then a gated forward of the purchase bundle.
     */
    public void onPurchaseEvent(Bundle bundle)
    {
        String toString = "Bundle{" ;
        for (String key : bundle.keySet()) {
            toString += ( " " + key + " => " + bundle.get(key) + ";" );
        }
        toString += (" }Bundle");
        Log.d("xcc_tortazo","onPurchaseEvent = " + toString);
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onPurchaseEvent(bundle);
        }

    }
    /**
     * Same logging, then a gated forward of the submitted data.
     */
    public void onSubmitData(Bundle bundle)
    {
        String toString = "Bundle{" ;
        for (String key : bundle.keySet()) {
            toString += ( " " + key + " => " + bundle.get(key) + ";" );
        }
        toString += (" }Bundle");
        Log.d("xcc_tortazo","onSubmitData = " + toString);
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onSubmitData(bundle);
        }
    }

    /**
     * The lifecycle methods log every time but forward only when the draw allowed reporting.
     */
    public void onResume(Context context)
    {
        Log.d("xcc_tortazo","onResume");
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onResume(context);
        }
    }
    public void onPause(Context context)
    {
        Log.d("xcc_tortazo","onPause");
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onPause(context);
        }
    }
    public void onDestory(Context context)
    {
        Log.d("xcc_tortazo","onDestory");
        if(isNeed2Report){
            CabbageTortaZo.getInstance().onDestory(context);
        }
    }
}
