/*
 * Sends game and game-ad event records to the server through HttpUtils. buildGameLog first fills
 * each request with device, network, package and channel fields read from the Context. Ad and game
 * data reports go out on every call. The two new-user reports go out only when isGameNewUser finds
 * no marker file for that game or for the game list, and since the first such call creates the
 * file, later calls with the same key send nothing. Each request is sent with a null callback, so
 * no result reaches the caller.
 */
package com.qq.e.o.minigame;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.e.o.d.a.GameAdDataRecReq;
import com.qq.e.o.d.a.GameDataRecReq;
import com.qq.e.o.d.a.GameListNewUserRecReq;
import com.qq.e.o.d.a.GameNewUserRecReq;
import com.qq.e.o.d.m.GameLog;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.io.File;
import java.io.IOException;

public class HXGameReport {
    /**
     * Fills the fields shared by every request; if reading the Build values throws, hm and ht are
     * set to empty strings and ov to plain "android".
     */
    private static void buildGameLog(Context context, GameLog log) {
        try {
            log.setHm(Build.PRODUCT);
            log.setHt(Build.MODEL);
            log.setOv("android_" + Build.VERSION.RELEASE);
        } catch (Exception e) {
            log.setHm("");
            log.setHt("");
            log.setOv("android");
        }

        log.setCh(Utils.getString(context, "YV92X2No"));
        log.setEi(TInfoUtil.getPhoneImei(context));
        log.setSi(TInfoUtil.getIMSI(context));
        log.setNt(TInfoUtil.getNetworkType(context));
        String pkg = Utils.getString(context, "YV92X2FwcF9wa2c=");
        // Falls back to the Context's own package name when the stored package string is null or
        // empty.
        log.setPkg(TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg);

        log.setApv("" + TInfoUtil.getPackageVersionCode(context));
        log.setSvm("10.4.3");
        log.setCid(Utils.getString(context, "YV92X2Nw"));
    }

    /**
     * cat 1 selects the single game-list marker and ignores gdId; any other cat selects a per-game
     * marker, e.g. gdId 7 gives key + "game_7".
     */
    private static boolean isGameNewUser(Context context,int cat,int gdId){
        String key = Utils.getString(context, "YV92X2FwcF9wa2c=") + "_" + Utils.getString(context, "YV92X2Nw") + "_" + Utils.getString(context, "YV92X2No");
        String filekey;
        if(cat==1){
            filekey=key+"game_list";
        }else {
            filekey=key+"game_"+gdId;
        }
        // The marker is kept in the app's private files directory, so it survives restarts until
        // the app data is cleared.
        File f = new File(context.getFilesDir().getAbsolutePath() + File.separator
                + "sys_"+filekey + ".lock");
        boolean newUser=false;
        if (f.exists()) {
            newUser=false;
        }else {
            try {
                // createNewFile returns false if the file already exists by then, so only the call
                // that actually creates it counts as a new user.
                newUser= f.createNewFile();
            } catch (IOException e) {
                // lock file could not be created: fall back to the stored new-user flag
                newUser=TInfoUtil.isNewUser(context, filekey);
                e.printStackTrace();
            }
        }
        return newUser;
    }

    public static void reportGameAdDataRec(Context context,int gd,int aps,int act,String oid){
        GameAdDataRecReq request=new GameAdDataRecReq();
        buildGameLog(context, request);
        request.setGd(gd);
        request.setAps(aps);
        request.setAct(act);
        request.setOid(oid);
        HttpUtils.sendGameAdDataRecReq(request, null);
    }
    public static void reportGameDataRec(Context context,int gd,int ut){
        GameDataRecReq request=new GameDataRecReq();
        buildGameLog(context, request);
        request.setGd(gd);
        request.setUt(ut);
        HttpUtils.sendGameDataRecReq(request, null);
    }

    public static void reportGameNewUser(Context context,int gd){
        if(isGameNewUser(context,2,gd)){
            GameNewUserRecReq request=new GameNewUserRecReq();
            buildGameLog(context, request);
            request.setGd(gd);
            HttpUtils.sendGameNewUserRecReq(request, null);
        }

    }

    public static void reportGameListNewUser(Context context){
       // The game id is passed as 0 because cat 1 does not use it.
       if(isGameNewUser(context,1,0)){
           GameListNewUserRecReq request=new GameListNewUserRecReq();
           buildGameLog(context, request);
           HttpUtils.sendGameListNewUserRecReq(request, null);
       }
    }
}
