// Stand-in for the React preloader library (no registry serves it): the base of an activity that
// shows a React screen. With no React to run, it shows the name of its module in a TextView.
package com.github.markzhai.react.preloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public abstract class MrReactActivity extends Activity {
    /** The React module the screen shows. */
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getMainComponentName());
        setContentView(view);
    }
}
