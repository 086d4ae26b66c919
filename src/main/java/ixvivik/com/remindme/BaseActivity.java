/*
 * Shared base on the support ActionBarActivity; onCreate only delegates to the superclass.
 */
package ixvivik.com.remindme;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class BaseActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
