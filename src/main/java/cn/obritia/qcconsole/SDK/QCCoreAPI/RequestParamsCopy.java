/*
 * A HashMap that takes the given task's params entries once, at construction, so later changes to
 * the task's params don't show here.
 */
package cn.obritia.qcconsole.SDK.QCCoreAPI;

import java.util.HashMap;

class RequestParamsCopy extends HashMap {
    final ApiRequestTask this$1;

    RequestParamsCopy(final ApiRequestTask apiRequestTask) {
        super();
        this.this$1 = apiRequestTask;
        this.putAll(this.this$1.params);
    }
}
