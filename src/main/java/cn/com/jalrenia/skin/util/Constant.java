/*
 * Holds compile-time ids, server addresses, help pages, side-key event names and the HTML
 * agreement texts, plus mutable static fields for the skin now on screen. Those static fields are
 * unsynchronized globals. Handing a skin from one service to another through them works only while
 * writer and reader share a process.
 */
package cn.com.jalrenia.skin.util;

/**
 * Ids, addresses and texts shared by the whole app, and the skin that SkinAccessibilityService
 * hands to SkinOverlayService (packagename, path, pathTop, pathBottom, alpha, style).
 */
public class Constant {
    //穿山甲广告
    public static final String TT_APPID = "5000001";
    /**
     * Ad slot ids for the splash, full-screen video and rewarded video ads, used together with
     * TT_APPID.
     */
    public static final String TT_SPLASH_SID = "887000001";
    public static final String TT_FULLVIDEO_SID = "946000001";
    public static final String TT_REWARDVIDEO_SID = "946000002";

    //Parse，只使用本地数据库
    public static final String PARSE_SERVER_APPID = "jalrenia-skin";
    public static final String PARSE_SERVER_URL = "http://localhost:1337/parse/";
    /**
     * Class name under which skins are saved to and queried from the local datastore.
     */
    public static final String PARSE_LOCAL_TABLE_SKIN = "Skin";

    //版本、广告开关，每个应用市场渠道一个地址
    public static final String APP_SERVER_URL = "http://localhost:8765/app.json";
    public static final String APP_SERVER_URL_OPPO = "http://localhost:8765/app_oppo.json";
    public static final String APP_SERVER_URL_VIVO = "http://localhost:8765/app_vivo.json";
    public static final String APP_SERVER_URL_HUAWEI = "http://localhost:8765/app_huawei.json";
    public static final String APP_SERVER_URL_XIAOMI = "http://localhost:8765/app_xiaomi.json";

    //帮助
    public static final String HELP_URL_QA = "http://localhost:8765/help/qa.html";
    /**
     * Help pages that go with each activation step: auto-start, keeping the app in recents, and
     * battery settings.
     */
    public static final String HELP_URL_ACTIVATION_AUTOSTART = "http://localhost:8765/help/autostart.html";
    public static final String HELP_URL_ACTIVATION_LOCKAPP = "http://localhost:8765/help/lockapp.html";
    public static final String HELP_URL_ACTIVATION_BATTERY = "http://localhost:8765/help/battery.html";

    //状态栏皮肤与应用皮肤存在同一张表里，用这个包名区分
    public static final String CUSTOM_STATUSBAR_PACKAGENAME = "cn.com.jalrenia.skin.statusbar";
    public static final String BROADCAST_INTNET_STATUSBAR = "cn.com.jalrenia.skin.BROADCAST_STATUSBAR";

    //按键
    public static final String VOLUME_PLUSE_DOWN = "VOLUME_PLUSE_DOWN";
    public static final String VOLUME_PLUSE_UP = "VOLUME_PLUSE_UP";
    public static final String VOLUME_MINUS_DOWN = "VOLUME_MINUS_DOWN";
    public static final String VOLUME_MINUS_UP = "VOLUME_MINUS_UP";
    public static final String POWER_DOWN = "POWER_DOWN";
    public static final String POWER_UP = "POWER_UP";

    //当前皮肤
    public static String packagename = "";
    public static String path = "";
    public static String pathTop = "";
    public static String pathBottom = "";
    public static float alpha = 0;
    public static int style = 0;

    // GameSettingDetail puts the app name in place of $$$$$$$.
    public static final String yonghuxieyi = ""
            + "<h4>$$$$$$$用户协议</h4>"
            + "欢迎您使用$$$$$$$！请您在使用前仔细阅读本协议。<br><br>"
            + "<b>一、服务内容</b><br>$$$$$$$为您选择的应用显示皮肤、状态栏皮肤和侧边按键动画。"
            + "皮肤图片和视频只保存在您的手机上。<br><br>"
            + "<b>二、权限</b><br>本应用需要无障碍服务、悬浮窗和使用情况访问权限才能识别前台应用并显示皮肤，"
            + "您可以随时在系统设置中关闭。<br><br>"
            + "<b>三、使用规范</b><br>请勿使用侵犯他人权利的图片或视频作为皮肤。<br><br>"
            + "<b>四、协议变更</b><br>协议变更时我们会在应用内提示，继续使用即表示您同意变更后的协议。";

    /**
     * Privacy policy as HTML, with the same placeholder for the app name.
     */
    public static final String yinsi = ""
            + "<h4>$$$$$$$隐私政策</h4>"
            + "$$$$$$$非常重视您的个人信息保护。<br><br>"
            + "<b>一、我们收集的信息</b><br>为识别前台应用，本应用在手机本地读取应用使用情况；"
            + "您选择的皮肤只保存在本地，不会上传。<br><br>"
            + "<b>二、第三方SDK</b><br>广告和统计SDK收集的信息见《第三方SDK共享清单》。<br><br>"
            + "<b>三、您的权利</b><br>您可以随时关闭权限、删除皮肤或卸载本应用。<br><br>"
            + "<b>四、联系我们</b><br>如有疑问，请通过“意见反馈”联系我们。";

    /**
     * HTML list of the personal information collected, with what each item is used for and when.
     */
    public static final String list_personal_info_cn = ""
            + "<h4>$$$$$$$个人信息收集清单</h4>"
            + "<b>应用使用情况</b><br>用途：识别前台应用以显示对应皮肤<br>场景：开启应用皮肤时，仅在本地使用<br><br>"
            + "<b>图片和视频</b><br>用途：制作皮肤<br>场景：您主动选择时，仅在本地使用<br><br>"
            + "<b>设备信息</b><br>用途：广告投放和统计<br>场景：由第三方SDK收集，见《第三方SDK共享清单》";

    /**
     * HTML list of the third-party SDKs, with their purpose and what each collects.
     */
    public static final String list_sdk_info_cn = ""
            + "<h4>$$$$$$$第三方SDK共享清单</h4>"
            + "<b>穿山甲广告SDK</b><br>用途：展示广告<br>收集信息：设备型号、系统版本、网络状态<br><br>"
            + "<b>友盟统计SDK</b><br>用途：统计应用使用情况<br>收集信息：设备型号、系统版本、网络状态<br><br>"
            + "<b>Parse SDK</b><br>用途：在本地保存皮肤<br>收集信息：无";
}
