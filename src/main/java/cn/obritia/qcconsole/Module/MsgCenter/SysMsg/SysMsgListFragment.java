/*
 * Does nothing beyond the default Fragment creation.
 */
package cn.obritia.qcconsole.Module.MsgCenter.SysMsg;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SysMsgListFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
