/*
 * Callbacks the gesture screens here register on LockPatternView through setOnPatternListener.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import java.util.List;

public interface LockPatternListener {
	void onPatternStart();
	void onPatternCleared();
	void onPatternCellAdded(List<Cell> pattern);
	void onPatternDetected(List<Cell> pattern);
}
