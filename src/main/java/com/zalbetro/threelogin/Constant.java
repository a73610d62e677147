/*
 * Keeps the third-party login IDs and redirect URL as static fields. init fills them from the
 * properties file that OutilTool reads, so login code must run after init.
 */
package com.zalbetro.threelogin;

import android.content.Context;

import com.lanvadex.means.OutilString;
import com.lanvadex.means.OutilTool;

import java.util.Properties;

public class Constant {
    public static String WetChat_ID = "";
    public static String Tecent_APP_ID = "";
    public static String Sina_ID = "";
    /**
     * SCOPE is never read from the config file, and init leaves it unchanged.
     */
    public static String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static String REDIRECT_URL = "";
    private Context context;

    public Constant(Context context) {
        this.context = context;
    }

    public static void initApplication(Context context) {
        init(context);
    }

    public static void init(Context context) {
        Properties properties = OutilTool.readPropertites(context, OutilString.CONFIG_FILE);
        WetChat_ID = properties.getProperty("WetChat_ID", "");
        // The config key here is Tecent_ID, not the field's own name.
        Tecent_APP_ID = properties.getProperty("Tecent_ID", "");
        Sina_ID = properties.getProperty("Sina_ID", "");
        REDIRECT_URL = properties.getProperty("REDIRECT_URL", "");

    }
}
