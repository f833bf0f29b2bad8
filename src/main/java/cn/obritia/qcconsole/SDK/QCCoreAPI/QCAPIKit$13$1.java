package cn.obritia.qcconsole.SDK.QCCoreAPI;

import java.util.HashMap;

class QCAPIKit$13$1 extends HashMap {
    final ApiRequestTask this$1;

    QCAPIKit$13$1(final ApiRequestTask apiRequestTask) {
        super();
        this.this$1 = apiRequestTask;
        this.putAll(this.this$1.params);
    }
}
