// Stand-in for the support library's AppCompatActivity. JiaoZi 6.4.1 is built against the support
// library (a Gradle app jetifies it to AndroidX) and checks the player's context against this class;
// the app's screens are AndroidX activities, never this one, so JiaoZi uses the plain Activity.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
