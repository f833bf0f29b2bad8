/*
 * Picks the content fragment for a side-panel ResourceItem from its description. OperatorFactory
 * is asked first. If it returns null, a non-empty description with no comma gives
 * OperatorListFragment, and one with a comma after the first character gives BuzTablayoutFragment.
 * Anything else gives an overview: the shared-resource version when a cooperation item is set, or
 * the plain one otherwise.
 */
package cn.obritia.qcconsole.Module.Home;

import cn.obritia.qcconsole.Module.Common.factory.OperatorFactory;
import cn.obritia.qcconsole.Module.Common.widget.fragment.BuzTablayoutFragment;
import cn.obritia.qcconsole.Module.Common.widget.fragment.OperatorListFragment;
import cn.obritia.qcconsole.Module.Home.model.ResourceItem;
import cn.obritia.qcconsole.Module.Home.widget.DragBaseFragment;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.TextFormatUtil;

public class FragmentFactory {
    public static DragBaseFragment createFragment(ResourceItem item) {
        String tableName = item.getDescription();
        DragBaseFragment fragment = OperatorFactory.getInstance().createListFragment(tableName);
        if(fragment == null){
            // For example, "instance" gives a list fragment, "eip,router" gives tabs, and ",x"
            // fails both tests and falls through to the overview.
            if(!TextFormatUtil.isEmpty(tableName) && tableName.indexOf(",") == -1){
                fragment = new OperatorListFragment();
            }else if(!TextFormatUtil.isEmpty(tableName) && tableName.indexOf(",") > 0){
                fragment = new BuzTablayoutFragment();
            }else {
                // Every overview choice clears ApiClient's ownerId before the shared or plain
                // variant is picked.
                ApiClient.getInstance().ownerId = null;
                if(!TextFormatUtil.isEmpty(ApiClient.getInstance().getCooperationItem())){//在共享组中
                    fragment = new SharedResourceAllOverviewFragment();
                }else {
                    fragment = new AllOverviewFragment();
                }
            }
        }
        return fragment;
    }
}
