// Stand-in for the trackers the game reports to (WeChat ad actions, TalkingData, and the like; their
// SDKs are not served): each event is printed and kept as "tracker:event".
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Trackers {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void track(String tracker, String event) {
        events.add(tracker + ":" + event);
        System.out.println("[tracker] " + tracker + ": " + event);
    }
}
