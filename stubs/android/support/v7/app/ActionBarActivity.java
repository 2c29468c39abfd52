// Stand-in for appcompat-v7's ActionBarActivity: a plain Activity whose support action bar is the framework ActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
