/*
 * Abstract base for list operators whose showMessage only stores the given string in the public
 * data field for subclasses to read.
 */
package cn.obritia.qcconsole.Module.Common.iservice.operator.impl;

import cn.obritia.qcconsole.Module.Common.iservice.operator.ListOperator;

public abstract class AbstractDataHanlder implements ListOperator {

    public String data;

    @Override
    public void showMessage(String data) {
        this.data = data;
    }
}
