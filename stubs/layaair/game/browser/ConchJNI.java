// Stand-in for the script engine's native bridge (the game engine is not rebuilt here): it prints and
// keeps every script call the app sends, so a run shows what the game would receive.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    /** Every script call sent so far, oldest first. */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void RunJS(String script) {
        sent.add(script);
        System.out.println("[script] " + script);
    }
}
