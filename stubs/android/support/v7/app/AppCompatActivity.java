// Stand-in for the Android support library's AppCompatActivity: the support FragmentActivity,
// on the framework's own action bar and theme.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
