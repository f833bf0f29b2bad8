// Stand-in for LDNetDiagnoService (a network diagnosis library that no registry serves): hears the
// diagnosis log, a piece at each step, then the whole log when it ends.
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}
