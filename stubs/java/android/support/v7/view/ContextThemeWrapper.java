// Stand-in for the support library's ContextThemeWrapper, which JiaoZi 6.4.1 checks the player's
// context against (see AppCompatActivity beside it); no context of the app is one.
package android.support.v7.view;

public class ContextThemeWrapper extends android.content.ContextWrapper {
    public ContextThemeWrapper() {
        super(null);
    }
}
