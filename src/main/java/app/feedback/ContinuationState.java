/*
 * Holds the resume state for SuspendCollector's suspending emit. p stores the incoming result,
 * sets the top bit of label, and calls collector.emit again with a null value and this object.
 */
package app.feedback;

import fa.ContinuationImpl;

import z9.Unit;

public final class ContinuationState extends ContinuationImpl {
	public Object result;
	public int label;
	public final SuspendCollector collector;

	public ContinuationState(SuspendCollector collector, ContinuationImpl completion) {
		super(completion);
		this.collector = collector;
	}

	@Override
	public final Object p(Object result) {
		this.result = result;
		// Flags the continuation as resumed
		this.label |= Integer.MIN_VALUE;
		return this.collector.emit(null, this);
	}
}
