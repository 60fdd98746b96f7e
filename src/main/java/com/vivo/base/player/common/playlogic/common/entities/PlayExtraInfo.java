/*
 * Carries the details of one play request apart from the songs themselves: an integer source code,
 * a weak reference to the Context behind the request, list identity and attribute strings, and
 * flags for how the player screen opens and how the request is handled. The constructor fixes the
 * context, playFrom and two screen flags. Every other field is filled only through a setter, and
 * every field, including those four, has a setter, so an instance stays fully mutable. The public
 * int constants give the codes, grouped by name prefix and numeric range, and callers compare them
 * as plain ints.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import android.content.Context;

import java.lang.ref.WeakReference;

public class PlayExtraInfo {

    //play source
    public static final int PLAY_LOCAL_LIST_1200 = 1200;

    /**
     * The PLAY_LOCAL_LIST codes run from 1200 to 1211 with 1205 absent, and each constant's value
     * equals the number in its name.
     */
    public static final int PLAY_LOCAL_LIST_1201 = 1201;
    public static final int PLAY_LOCAL_LIST_1202 = 1202;
    public static final int PLAY_LOCAL_LIST_1203 = 1203;
    public static final int PLAY_LOCAL_LIST_1204 = 1204;
    public static final int PLAY_LOCAL_LIST_1206 = 1206;
    public static final int PLAY_LOCAL_LIST_1207 = 1207;
    public static final int PLAY_LOCAL_LIST_1208 = 1208;
    public static final int PLAY_LOCAL_LIST_1209 = 1209;
    public static final int PLAY_LOCAL_LIST_1210 = 1210;
    public static final int PLAY_LOCAL_LIST_1211 = 1211;

    /**
     * The PLAY_ACTION codes cover 1300 to 1306, 1311 to 1325 and 1334 to 1336; no other values in
     * that range are defined here.
     */
    public static final int PLAY_ACTION_1300 = 1300;

    public static final int PLAY_ACTION_1301 = 1301;
    public static final int PLAY_ACTION_1302 = 1302;
    public static final int PLAY_ACTION_1303 = 1303;
    public static final int PLAY_ACTION_1304 = 1304;
    public static final int PLAY_ACTION_1305 = 1305;
    public static final int PLAY_ACTION_1306 = 1306;

    public static final int PLAY_ACTION_1311 = 1311;
    public static final int PLAY_ACTION_1312 = 1312;
    public static final int PLAY_ACTION_1313 = 1313;
    public static final int PLAY_ACTION_1314 = 1314;
    public static final int PLAY_ACTION_1315 = 1315;
    public static final int PLAY_ACTION_1316 = 1316;
    public static final int PLAY_ACTION_1317 = 1317;
    public static final int PLAY_ACTION_1318 = 1318;
    public static final int PLAY_ACTION_1319 = 1319;
    public static final int PLAY_ACTION_1320 = 1320;
    public static final int PLAY_ACTION_1321 = 1321;
    public static final int PLAY_ACTION_1322 = 1322;
    public static final int PLAY_ACTION_1323 = 1323;
    public static final int PLAY_ACTION_1324 = 1324;
    public static final int PLAY_ACTION_1325 = 1325;
    public static final int PLAY_ACTION_1334 = 1334;
    public static final int PLAY_ACTION_1335 = 1335;
    public static final int PLAY_ACTION_1336 = 1336;

    /**
     * PLAY_NEXT_ACTION codes run from 1500 to 1530 without 1526. Their first value, 1500, is also
     * the value of PAUSE_ACTION_1500, so a switch over these ints cannot hold both as separate
     * case labels, and an equality test on 1500 matches either name.
     */
    public static final int PLAY_NEXT_ACTION_1500 = 1500;
    public static final int PLAY_NEXT_ACTION_1501 = 1501;
    public static final int PLAY_NEXT_ACTION_1502 = 1502;
    public static final int PLAY_NEXT_ACTION_1503 = 1503;
    public static final int PLAY_NEXT_ACTION_1504 = 1504;
    public static final int PLAY_NEXT_ACTION_1505 = 1505;
    public static final int PLAY_NEXT_ACTION_1506 = 1506;
    public static final int PLAY_NEXT_ACTION_1507 = 1507;
    public static final int PLAY_NEXT_ACTION_1508 = 1508;
    public static final int PLAY_NEXT_ACTION_1509 = 1509;
    public static final int PLAY_NEXT_ACTION_1510 = 1510;
    public static final int PLAY_NEXT_ACTION_1511 = 1511;
    public static final int PLAY_NEXT_ACTION_1512 = 1512;
    public static final int PLAY_NEXT_ACTION_1513 = 1513;
    public static final int PLAY_NEXT_ACTION_1514 = 1514;
    public static final int PLAY_NEXT_ACTION_1515 = 1515;
    public static final int PLAY_NEXT_ACTION_1516 = 1516;
    public static final int PLAY_NEXT_ACTION_1517 = 1517;
    public static final int PLAY_NEXT_ACTION_1518 = 1518;
    public static final int PLAY_NEXT_ACTION_1519 = 1519;
    public static final int PLAY_NEXT_ACTION_1520 = 1520;
    public static final int PLAY_NEXT_ACTION_1521 = 1521;
    public static final int PLAY_NEXT_ACTION_1522 = 1522;
    public static final int PLAY_NEXT_ACTION_1523 = 1523;
    public static final int PLAY_NEXT_ACTION_1524 = 1524;
    public static final int PLAY_NEXT_ACTION_1525 = 1525;
    public static final int PLAY_NEXT_ACTION_1527 = 1527;
    public static final int PLAY_NEXT_ACTION_1528 = 1528;
    public static final int PLAY_NEXT_ACTION_1529 = 1529;
    public static final int PLAY_NEXT_ACTION_1530 = 1530;

    /**
     * PAUSE_ACTION codes fall in three runs: 1431 to 1443, 1451 to 1472 and 1497 to 1500.
     */
    public static final int PAUSE_ACTION_1431 = 1431;
    public static final int PAUSE_ACTION_1432 = 1432;
    public static final int PAUSE_ACTION_1433 = 1433;
    public static final int PAUSE_ACTION_1434 = 1434;
    public static final int PAUSE_ACTION_1435 = 1435;
    public static final int PAUSE_ACTION_1436 = 1436;
    public static final int PAUSE_ACTION_1437 = 1437;
    public static final int PAUSE_ACTION_1438 = 1438;
    public static final int PAUSE_ACTION_1439 = 1439;
    public static final int PAUSE_ACTION_1440 = 1440;
    public static final int PAUSE_ACTION_1441 = 1441;
    public static final int PAUSE_ACTION_1442 = 1442;
    public static final int PAUSE_ACTION_1443 = 1443;

    public static final int PAUSE_ACTION_1451 = 1451;
    public static final int PAUSE_ACTION_1452 = 1452;
    public static final int PAUSE_ACTION_1453 = 1453;
    public static final int PAUSE_ACTION_1454 = 1454;
    public static final int PAUSE_ACTION_1455 = 1455;
    public static final int PAUSE_ACTION_1456 = 1456;
    public static final int PAUSE_ACTION_1457 = 1457;
    public static final int PAUSE_ACTION_1458 = 1458;
    public static final int PAUSE_ACTION_1459 = 1459;
    public static final int PAUSE_ACTION_1460 = 1460;
    public static final int PAUSE_ACTION_1461 = 1461;
    public static final int PAUSE_ACTION_1462 = 1462;
    public static final int PAUSE_ACTION_1463 = 1463;
    public static final int PAUSE_ACTION_1464 = 1464;
    public static final int PAUSE_ACTION_1465 = 1465;
    public static final int PAUSE_ACTION_1466 = 1466;
    public static final int PAUSE_ACTION_1467 = 1467;
    public static final int PAUSE_ACTION_1468 = 1468;
    public static final int PAUSE_ACTION_1469 = 1469;
    public static final int PAUSE_ACTION_1470 = 1470;
    public static final int PAUSE_ACTION_1471 = 1471;
    public static final int PAUSE_ACTION_1472 = 1472;

    public static final int PAUSE_ACTION_1497 = 1497;
    public static final int PAUSE_ACTION_1498 = 1498;
    public static final int PAUSE_ACTION_1499 = 1499;
    public static final int PAUSE_ACTION_1500 = 1500;

    /**
     * PLAY_PREVIOUS_ACTION codes are 1603 to 1609 plus 1619.
     */
    public static final int PLAY_PREVIOUS_ACTION_1603 = 1603;
    public static final int PLAY_PREVIOUS_ACTION_1604 = 1604;
    public static final int PLAY_PREVIOUS_ACTION_1605 = 1605;
    public static final int PLAY_PREVIOUS_ACTION_1606 = 1606;
    public static final int PLAY_PREVIOUS_ACTION_1607 = 1607;
    public static final int PLAY_PREVIOUS_ACTION_1608 = 1608;
    public static final int PLAY_PREVIOUS_ACTION_1609 = 1609;
    public static final int PLAY_PREVIOUS_ACTION_1619 = 1619;

    /**
     * The stop and pause-play codes share one run, 1903 to 1906, under different prefixes.
     */
    public static final int ACTION_STOP_PLAY_1903 = 1903;
    public static final int ACTION_STOP_PLAY_1904 = 1904;
    public static final int ACTION_STOP_PLAY_1905 = 1905;
    public static final int ACTION_PAUSE_PLAY_1906 = 1906;

    /**
     * Repeat-mode codes sit in the 8000 range, apart from the 1000s used by the play, pause and
     * skip codes above.
     */
    public static final int SET_REPEAT_MODE_8001 = 8001;
    public static final int SET_REPEAT_MODE_8002 = 8002;
    public static final int SET_REPEAT_MODE_8010 = 8010;
    public static final int SET_REPEAT_MODE_8011 = 8011;

    /**
     * The 9000-range codes for media buttons, missing enter permission, song change and debug info
     * overlap neither one another nor any lower code.
     */
    public static final int MEDIA_BUTTON_ACTION_9001 = 9001;
    public static final int MEDIA_BUTTON_ACTION_9002 = 9002;
    public static final int MEDIA_BUTTON_ACTION_9003 = 9003;

    public static final int NOTIFY_DEBUG_INFO_9300 = 9300;

    public static final int NOTIFY_SONG_CHANGED_9200 = 9200;

    public static final int HAS_NO_ENTER_PERMISSION_9101 = 9101;
    public static final int HAS_NO_ENTER_PERMISSION_9102 = 9102;
    public static final int HAS_NO_ENTER_PERMISSION_9103 = 9103;
    public static final int HAS_NO_ENTER_PERMISSION_9104 = 9104;
    public static final int HAS_NO_ENTER_PERMISSION_9105 = 9105;
    public static final int HAS_NO_ENTER_PERMISSION_9106 = 9106;

    /**
     * Held weakly so this object does not keep the Context alive; once it is collected,
     * getContextRef().get() returns null and callers must handle that.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Set by the constructor and replaceable by setPlayFrom; it is a plain int, so any value is
     * accepted, not only the constants above.
     */
    private int playFrom;
    private String playExtraFrom;//来源额外信息desc
    private String listId;
    private String listAttrKey;
    private String listAttrValue;
    private boolean enterBottom;
    private boolean showActivity;//是否显示activity
    private boolean showTryPlay = false;//是否展示试听播放提示对话框
    /**
     * Only overrideSubType writes this, so it stays null, and getNewSubType returns null, until
     * that is called.
     */
    private String newSubType;//子类型修正
    /**
     * No constructor argument sets this, so it starts false until setNewTask is called.
     */
    private boolean newTask;
    private boolean isRecommendPlay;//是否是推荐列表歌曲播放

    private boolean forceRenew = false;//是否强制刷新
    private boolean manualOperate = false;//是否手动操作播放

    /**
     * The context is wrapped in a fresh WeakReference; the string fields start null, and every
     * flag not passed in starts false, the explicit isRecommendPlay reset matching that default.
     */
    public PlayExtraInfo(Context context, int playFrom, boolean showActivity, boolean enterBottom) {
        mContextRef = new WeakReference<>(context);
        this.playFrom = playFrom;
        this.showActivity = showActivity;
        this.enterBottom = enterBottom;
        isRecommendPlay = false;
    }

    /**
     * Returns the reference, not the Context, so each caller dereferences it and checks for null;
     * after setContextRef(null) this returns null itself.
     */
    public WeakReference<Context> getContextRef() {
        return mContextRef;
    }

    public String getListAttrKey() {
        return listAttrKey;
    }

    public String getListAttrValue() {
        return listAttrValue;
    }

    public String getListId() {
        return listId;
    }

    public String getNewSubType() {
        return newSubType;
    }

    public String getPlayExtraFrom() {
        return playExtraFrom;
    }

    public int getPlayFrom() {
        return playFrom;
    }

    public boolean isEnterBottom() {
        return enterBottom;
    }

    public boolean isForceRenew() {
        return forceRenew;
    }

    public boolean isManualOperate() {
        return manualOperate;
    }

    public boolean isNewTask() {
        return newTask;
    }

    public boolean isRecommendPlay() {
        return isRecommendPlay;
    }

    public boolean isShowActivity() {
        return showActivity;
    }

    public boolean isShowTryPlay() {
        return showTryPlay;
    }

    /**
     * The only way to set newSubType; passing null clears an earlier override.
     */
    public void overrideSubType(String subType) {
        newSubType = subType;
    }

    /**
     * Replaces the reference object as a whole, so the caller may pass a reference it already
     * holds, or null.
     */
    public void setContextRef(WeakReference<Context> contextRef) {
        mContextRef = contextRef;
    }

    public void setEnterBottom(boolean enterBottom) {
        this.enterBottom = enterBottom;
    }

    public void setForceRenew(boolean forceRenew) {
        this.forceRenew = forceRenew;
    }

    public void setListAttrKey(String listAttrKey) {
        this.listAttrKey = listAttrKey;
    }

    public void setListAttrValue(String listAttrValue) {
        this.listAttrValue = listAttrValue;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setManualOperate(boolean manualOperate) {
        this.manualOperate = manualOperate;
    }

    public void setNewTask(boolean newTask) {
        this.newTask = newTask;
    }

    public void setPlayExtraFrom(String playExtraFrom) {
        this.playExtraFrom = playExtraFrom;
    }

    /**
     * Overwrites the code given at construction; nothing checks it against the constants.
     */
    public void setPlayFrom(int playFrom) {
        this.playFrom = playFrom;
    }

    /**
     * Writes the field read by isRecommendPlay; the constructor always resets it to false, so it
     * only becomes true through this call.
     */
    public void setRecommendPlay(boolean recommendPlay) {
        isRecommendPlay = recommendPlay;
    }

    public void setShowActivity(boolean showActivity) {
        this.showActivity = showActivity;
    }

    public void setShowTryPlay(boolean showTryPlay) {
        this.showTryPlay = showTryPlay;
    }

    /**
     * Prints playFrom, showActivity, enterBottom, newTask, isRecommendPlay and the list attribute
     * pair; the context, listId, playExtraFrom, newSubType, showTryPlay, forceRenew and
     * manualOperate are left out of the text.
     */
    @Override
    public String toString() {
        return "PlayExtraInfo{" +
            ", playFrom=" + playFrom +
            ", showActivity=" + showActivity +
            ", enterBottom=" + enterBottom +
            ", newTask=" + newTask +
            ", isRecommendPlay=" + isRecommendPlay +
            ", listAttrKey=" + listAttrKey +
            ", listAttrValue=" + listAttrValue +
            '}';
    }
}
