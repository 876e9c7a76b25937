/*
 * Stand-in for appcompat-v7's AppCompatActivity (not served by Maven Central): the app's screens
 * use only what a plain Activity has.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Has none of AppCompat's own methods.
 */
public class AppCompatActivity extends Activity {
}
