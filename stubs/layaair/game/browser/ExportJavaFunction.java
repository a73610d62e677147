// Stand-in for the script engine's reply channel (the game engine is not rebuilt here): a reply to a
// script call is printed and kept with ConchJNI's record as "Class.method(value)".
package layaair.game.browser;

public class ExportJavaFunction {

    public static void CallBackToJS(Class<?> owner, String method, Object value) {
        ConchJNI.RunJS(owner.getSimpleName() + "." + method + "(" + value + ")");
    }
}
