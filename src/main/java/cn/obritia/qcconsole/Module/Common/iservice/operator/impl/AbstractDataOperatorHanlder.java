/*
 * Abstract base for operator services whose cancel only stores the given id in the public
 * resourceId field, which subclasses then read.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import cn.obritia.qcconsole.Module.Common.iservice.operator.OperatorService;

public abstract class AbstractDataOperatorHanlder implements OperatorService {

    public String resourceId;

    @Override
    public void cancel(String id) {
        resourceId = id;
    }
}
