/*
 * Base fragment carrying paging state. pageSize (10 rows) and pageIndex (starting at 0) are public
 * so subclasses can pass them to paged requests. logDebug tags each message with the runtime class
 * name, so a subclass's logs show its own name.
 */
package cn.obritia.qcconsole.Module.Common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * 带分页参数的Fragment基类
 */
@SuppressLint("NewApi")
public class BaseSupport4Fragment extends Fragment {
    // 请求返回的行数
    public int pageSize = 10;
    // 请求的页数
    public int pageIndex = 0;

    public void logDebug(String msg) {
        Log.d(this.getClass().getName(), msg);
    }

    public BaseCompatActivity getCompatActivity() {
        return (BaseCompatActivity) getActivity();
    }

    public void onInitData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
