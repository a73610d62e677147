// Stand-in for the voice-chat service (not to be had here): joining a named room succeeds, and the
// room and the mute settings are only kept.
package standin;

public class VoiceChat {
    public static String room;
    public static boolean earphone;
    public static boolean microphone;

    public static boolean join(String roomId) {
        room = roomId == null || roomId.isEmpty() ? null : roomId;
        System.out.println("[voice] join " + roomId + ": " + (room != null));
        return room != null;
    }

    public static void setMute(boolean earphone, boolean microphone) {
        VoiceChat.earphone = earphone;
        VoiceChat.microphone = microphone;
        System.out.println("[voice] earphone " + earphone + ", microphone " + microphone);
    }

    public static void quit() {
        System.out.println("[voice] quit " + room);
        room = null;
    }
}
