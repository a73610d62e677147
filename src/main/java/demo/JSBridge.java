/*
 * Static bridge between the game's JavaScript layer and the Android activity, built on the LayaAir
 * Conch runtime. Calls from JS either act on MainActivity at once or post work to a main-thread
 * Handler for splash-dialog and other view changes. Results go back to JS in one of two ways: as
 * named callbacks through ExportJavaFunction.CallBackToJS, or as script strings run by
 * ConchJNI.RunJS. The methods read the static MainActivity.instance and
 * MainActivity.mSplashDialog, so they assume the activity has already set them.
 */
package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Bound to the main looper when the class loads, so every Runnable posted here runs on the UI
     * thread, whatever thread the JS call arrives on.
     */
    static public Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity = null;
    /**
     * 隐藏splash
     */
    public static void hideSplash(){
        m_Handler.post(new Runnable(){
            public void run(){
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * color must be a form Color.parseColor accepts, such as "#RRGGBB" or a named color. Anything
     * else throws IllegalArgumentException inside the posted Runnable, where nothing catches it.
     */
    public static void setFontColor(final String color){
        m_Handler.post(new Runnable(){
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
            }
        });
    }
    public static void setTips(final JSONArray tips){
        m_Handler.post(new Runnable(){
            public void run() {
                try {
                    // Copies the JSON array element by element into a String array. If reading any
                    // element fails, the whole call is abandoned and no tips are set.
                    String [] tipsList = new String[tips.length()];
                    for(int i = 0;i < tips.length();i++){
                        tipsList[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public static void bgColor(final String hex){
        m_Handler.post(new Runnable(){
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(hex));
            }
        });
    }
    public static void loading(final double v){
        m_Handler.post(new Runnable(){
            public void run() {
                // The cast truncates toward zero, so 45.9 becomes 45.
                MainActivity.mSplashDialog.setPercent((int)v);
            }
        });
    }
    /**
     * 设置是否显示文本信息
     */
    public static void showTextInfo(final boolean v){
        m_Handler.post(new Runnable(){
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(v);
            }
        });
    }
    public static void getServeList(final String data){
        System.out.println("getServeList2");
        // This parse only checks data. Its result is not kept, and a parse failure does not stop
        // the callback below.
        try {
            new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        m_Handler.post(new Runnable(){
            public void run() {
                // Builds the session payload from fields of MainActivity.instance: systematic,
                // plat and sdkType are fixed strings, and channelID and sdkID both come from
                // getPlatform(). A JSONException part-way through keeps the fields put so far and
                // still sends the partial object.
                JSONObject dataOBJ = new JSONObject();
                try {
                    dataOBJ.put("token", MainActivity.instance.token);
                    dataOBJ.put("openID", MainActivity.instance.openID);
                    dataOBJ.put("channelID", MainActivity.instance.model.getPlatform());
                    dataOBJ.put("systematic", "1");
                    dataOBJ.put("plat", "2");
                    dataOBJ.put("sdkType", "6");
                    dataOBJ.put("sdkID", MainActivity.instance.model.getPlatform());
                    dataOBJ.put("packageID", MainActivity.instance.model.getKpid());
                    dataOBJ.put("anVersion", MainActivity.instance.versionCode+"");
                    dataOBJ.put("sha1Value", MainActivity.instance.sha1Value+"");
                    // extjson is added only when isWx is set; sha1Value and isTourist are sent by
                    // this method but not by login.
                    if(MainActivity.instance.isWx){
                        dataOBJ.put("extjson", MainActivity.instance.wxdata);
                    }
                    dataOBJ.put("isTourist",MainActivity.instance.isTuorist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("-------------getServeList");
                ExportJavaFunction.CallBackToJS(JSBridge.class, "getServeList", dataOBJ.toString());
            }
        });
    }
    public static void login(final String s){
        m_Handler.post(new Runnable(){
            public void run() {
                // Same payload as getServeList without sha1Value and isTourist, returned to JS
                // under the callback name login.
                JSONObject dataOBJ = new JSONObject();
                try {
                    dataOBJ.put("token", MainActivity.instance.token);
                    dataOBJ.put("openID", MainActivity.instance.openID);
                    dataOBJ.put("channelID", MainActivity.instance.model.getPlatform());
                    dataOBJ.put("systematic", "1");
                    dataOBJ.put("plat", "2");
                    dataOBJ.put("sdkType", "6");
                    dataOBJ.put("sdkID", MainActivity.instance.model.getPlatform());
                    dataOBJ.put("packageID", MainActivity.instance.model.getKpid());
                    dataOBJ.put("anVersion", MainActivity.instance.versionCode+"");
                    if(MainActivity.instance.isWx) {
                        dataOBJ.put("extjson", MainActivity.instance.wxdata);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("-------------login");
                ExportJavaFunction.CallBackToJS(JSBridge.class, "login", dataOBJ.toString());
            }
        });
    }
    public static void pay(final String data){
        // Not posted, so pay runs on whichever thread the JS call came in on; copyStr and
        // jumpToURL below behave the same way.
        MainActivity.instance.pay(data);
    }
    public static void forceUpdate(final String data){
        m_Handler.post(new Runnable(){
            public void run() {
                try {
                    JSONObject o = new JSONObject(data);
                    // getInt also takes a value like 2.0 or "2"; one that is no number throws
                    // JSONException.
                    int upState = o.getInt("upState");
                    int versionWxCode = o.getInt("versionWxCode");
                    // apkURL is cast straight to String, so a non-string value throws
                    // ClassCastException, which the JSONException handler does not catch.
                    String apkURL = (String) o.get("apkURL");
                    // upState is stored before the version check, so it is recorded even when no
                    // update is needed.
                    MainActivity.instance.upState = upState;
                    System.out.print("upState:"+upState+"--"+versionWxCode+"--"+apkURL);
                    String resultCode = "1";
                    // resultCode stays "1" when the remote code is not newer. Otherwise it becomes
                    // the local versionCode as text, except that 1 becomes "0": remote 5 with
                    // local 3 gives "3", and remote 5 with local 1 gives "0". In both cases
                    // needForceUpdate receives apkURL before JS is answered.
                    if(versionWxCode <= MainActivity.instance.versionCode){
                    }else{
                        resultCode = MainActivity.instance.versionCode==1 ? "0": MainActivity.instance.versionCode+"";
                        MainActivity.instance.needForceUpdate(apkURL);
                    }
                    System.out.println("-------------forceUpdate"+versionWxCode+"--"+MainActivity.instance.versionCode+"--"+resultCode);
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "forceUpdate", resultCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void copyStr(final String data){
        MainActivity.instance.copyStr(data);
    }
    public static void jumpToURL(final String data ){
        MainActivity.instance.jumpWebBrower(data);
    }
    public static void beginAd(){
        m_Handler.post(new Runnable(){
            public void run() {
                MainActivity.instance.showAd();
            }
        });
    }
    public static void sendAvailVideo(final String data){
        System.out.print("----loadAd"+data);
        m_Handler.post(new Runnable(){
            public void run() {
                MainActivity.instance.loadAd();
            }
        });
    }
    public static void availAd(){
        System.out.print("----availAd");
        // Runs at once on the calling thread and tells JS that a video ad is available, always
        // with the literal true.
        ConchJNI.RunJS("__availVideoAD(true)");
    }
    public static void finishAd(final boolean data){
        // The boolean is wrapped in quotes, so JS receives the string 'true' or 'false' rather
        // than a boolean.
        ConchJNI.RunJS("__finishVideoAD('"+data+"')");
    }
    public static void talkingToWechat(final String data){
        System.out.println("-------------talkingToWechat:"+data);
        // Maps event labels to MainActivity action codes 1 to 8; guideEnd also sends a TalkingData
        // event, and INIT_BATTLE_RESOURCE sends only that event. An unknown label does nothing,
        // and unlike talkingToCy, registration here logs the action code alone.
        if(data.equals("游戏注册")){
            MainActivity.instance.logAction(1);
        }else if(data.equals("nextDay")){
            MainActivity.instance.logAction(2);
        }else if(data.equals("登录游戏")){
            MainActivity.instance.logAction(3);
        }else if(data.equals("adClick")){
            MainActivity.instance.logAction(4);
        }else if(data.equals("guideEnd")){
            MainActivity.instance.logAction(5);
            MainActivity.instance.printToTalkingData("android_guide_end");
        }else if(data.equals("levelUp")){
            MainActivity.instance.logAction(6);
        }else if(data.equals("decreaseCoin")){
            MainActivity.instance.logAction(7);
        }else if(data.equals("increaseCoin")){
            MainActivity.instance.logAction(8);
        }else if(data.equals("INIT_BATTLE_RESOURCE")){
            MainActivity.instance.printToTalkingData("android_init_battle_resource");
        }
    }
    public static void talkingToCy(final String data){
        System.out.println("-------------talkingToCy:"+data);
        try {
            JSONObject o = new JSONObject(data);
            // The label comes from the key "laber" as spelled here. A missing key throws
            // JSONException, which is caught below; a non-string value throws ClassCastException,
            // which is not.
            String label = (String) o.get("laber");
            if(label.equals("游戏注册")){
                MainActivity.instance.logAction(1);
                MainActivity.instance.printToTalkingData("android_register");
            }else if(label.equals("nextDay")){
                MainActivity.instance.logAction(2);
            }else if(label.equals("登录游戏")){
                MainActivity.instance.logAction(3);
            }else if(label.equals("adClick")){
                MainActivity.instance.logAction(4);
            }else if(label.equals("guideEnd")){
                MainActivity.instance.logAction(5);
                MainActivity.instance.printToTalkingData("android_guide_end");
            }else if(label.equals("levelUp")){
                MainActivity.instance.logAction(6);
            }else if(label.equals("decreaseCoin")){
                MainActivity.instance.logAction(7);
            }else if(label.equals("increaseCoin")){
                MainActivity.instance.logAction(8);
            }else if(label.equals("INIT_BATTLE_RESOURCE")){
                MainActivity.instance.printToTalkingData("android_init_battle_resource");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void talkingToTalkingData(final String data){
        // Adds the android_ prefix, so an input of level_5 is sent as android_level_5.
        MainActivity.instance.printToTalkingData("android_"+data);
    }
    public static void printToTalkingDataCommon(final String data){
        MainActivity.instance.printToTalkingDataCommon("android_"+data);
    }
    public static void sendLevel(final String data){
        System.out.println("-------------sendLevel:"+data);
        try {
            JSONObject o = new JSONObject(data);
            MainActivity.instance.roleStr = (String) o.get("strId");
            // These casts unbox only an Integer: a number that JSON parsing stores as a Long or
            // Double, such as 3.5 or a value beyond int range, throws ClassCastException, which
            // escapes this handler. roleStr is set first, so a failure here still leaves roleStr
            // updated.
            MainActivity.instance.score = (int) o.get("score");
            MainActivity.instance.maxScore = (int) o.get("maxScore");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void sendTime(final String data) {
        MainActivity.instance.calculateTime(data);
    }
    public static void enterGame(){
        System.out.println("-------------enterGame");
        m_Handler.post(new Runnable(){
            public void run() {
                // Dismisses the splash and stops its timer. The background image, which may be
                // null, is made INVISIBLE, so it keeps its layout space.
                MainActivity.mSplashDialog.dismiss();
                MainActivity.mSplashDialog.mTimer.cancel();
                if(MainActivity.instance.bgImg!=null){
                    MainActivity.instance.bgImg.setVisibility(View.INVISIBLE);
                }
            }
        });

    }
    public static void exitGame(){
        System.out.println("-------------exitGame");
        m_Handler.post(new Runnable(){
            public void run() {
                // Posted, so the process ends only after UI work queued earlier has run.
                // exitGameApp exits at once on the calling thread.
                System.exit(0);
            }
        });
    }
    public static void PopUpMiYaFangChenMiPanel(){
        System.out.println("-------------PopUpMiYaFangChenMiPanel");
        m_Handler.post(new Runnable(){
            public void run() {
                MainActivity.instance.showRealName();
            }
        });
    }
    public static void indulgeSuccess(){
        System.out.print("----indulgeSuccess");
        ConchJNI.RunJS("__MiYaIndulge()");
    }
    public static void paySucessSendToApp(final String data){
        System.out.print("----paySucessSendToApp");
        MainActivity.instance.paySuccess(data);
    }
    public static void shareeAppMessage(final String data){
        System.out.print("----shareeAppMessage");
        // isSharing is set before the share starts and cleared only by shareAppMessageSuceess, so
        // it stays true if success is never reported.
        MainActivity.instance.isSharing = true;
        MainActivity.instance.shareToWxApp(data);
    }
    public static void shareAppMessageSuceess(){
        MainActivity.instance.isSharing = false;
        System.out.print("__shareAppMessageCallBack");
        ConchJNI.RunJS("__shareAppMessageCallBack()");
    }
    public static void refreshGame(){
        System.out.print("refreshGame");
        ConchJNI.RunJS("location.reload(true)");
    }
    public static void exchangeAccount(){
        System.out.print("exchangeAccount");
        MainActivity.instance.changeAccount();
    }
    public static void accountToInformal(){
        System.out.print("exchangeAccount");
        MainActivity.instance.accountToInformal();
    }
    public static void isMute(final boolean v) {
        // Unlike finishAd, the flag reaches JS as a real boolean literal; calljoinVoIPChatComplete
        // below works the same way.
        if(v){
            ConchJNI.RunJS("__setMusicMuted(true)");
        }else{
            ConchJNI.RunJS("__setMusicMuted(false)");
        }
    }
    public static void activeJoinVoIPChat(final String data) {
        System.out.println("-------------roomStr:" + data);
        try {
            JSONObject o = new JSONObject(data);
            // roomID must be a JSON string. A missing key is a JSONException that is only printed,
            // so no room is entered.
            String roomID = (String) o.get("roomID");
            MainActivity.instance.enterRoom(roomID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void setVoIPChatMuteConfig(final String data) {
        System.out.println("-------------configStr:" + data);
        try {
            JSONObject o = new JSONObject(data);
            // Both flags must be JSON booleans; a string such as "true" makes the cast throw
            // ClassCastException, which the handler does not catch.
            boolean earphone = (boolean) o.get("earphone");
            boolean microphone = (boolean) o.get("microphone");
            MainActivity.instance.setVoIPChatMuteConfig(earphone,microphone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void calljoinVoIPChatComplete(final boolean v) {
        if(v){
            ConchJNI.RunJS("__calljoinVoIPChatComplete(true)");
        }else{
            ConchJNI.RunJS("__calljoinVoIPChatComplete(false)");
        }
    }
    public static void callVoIPChatMuteConfigComplete() {
        ConchJNI.RunJS("__callVoIPChatMuteConfigComplete(true)");
    }
    public static void activeExitVoIPChat() {
        MainActivity.instance.quitRoom();
    }
    public static void authorizationApp() {
        MainActivity.instance.permissionVoice();
    }
    public static void exitGameApp() {
        System.exit(0);
    }
}
