/*
 * Parameter map whose instance initializer presets the API action to DescribeTags; other entries
 * can be put as in any HashMap.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import cn.obritia.qcconsole.cache.Constants;

import java.util.HashMap;

class DescribeTagsParams extends HashMap<String, Object> {
    {
        put(Constants.ACTION, "DescribeTags");
    }
}
