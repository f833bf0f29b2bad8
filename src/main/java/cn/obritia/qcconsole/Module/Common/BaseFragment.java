package cn.obritia.qcconsole.Module.Common;

import android.annotation.SuppressLint;
import android.app.Fragment;

/**
 * fragment的基类
 */
@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
}
