/*
 * An empty Activity that declares no members of its own.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects;

import android.app.Activity;

public class NiftyExampleActivity extends Activity {
}
