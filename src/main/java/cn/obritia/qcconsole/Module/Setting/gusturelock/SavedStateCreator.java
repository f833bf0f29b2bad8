/*
 * Parcelable.Creator for LockPatternView.SavedState, written with raw types. The two interface
 * methods forward to typed helpers: one builds a SavedState from the Parcel, and one allocates a
 * SavedState array of the requested length.
 */
package cn.obritia.qcconsole.Module.Setting.gusturelock;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	public LockPatternView.SavedState parseParcel(Parcel param) {
		return new LockPatternView.SavedState(param);
	}

	public LockPatternView.SavedState[] newArrayOf(int param) {
		return new LockPatternView.SavedState[param];
	}

	@Override
	public Object createFromParcel(Parcel param) {
		return parseParcel(param);
	}

	@Override
	public Object[] newArray(int param) {
		// The typed SavedState array is returned as Object[], which Java array covariance allows.
		return newArrayOf(param);
	}
}
