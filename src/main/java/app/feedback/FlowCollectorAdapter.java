/*
 * A Flow whose collect ignores the collector it is given. Instead it collects upstream into a new
 * SuspendCollector of kind 0 when this adapter's kind is 0, and of kind 1 for any other kind. It
 * returns COROUTINE_SUSPENDED when upstream suspends, and Unit otherwise.
 */
package app.feedback;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorAdapter implements Flow {
	public final int kind;
	public final Flow upstream;

	public FlowCollectorAdapter(Flow upstream, int kind) {
		this.kind = kind;
		this.upstream = upstream;
	}

	@Override
	public final Object collect(FlowCollector collector, Continuation completion) {
		Object baseState;
		switch (this.kind) {
			case 0:
				baseState = this.upstream.collect(new SuspendCollector(0), completion);
				if (baseState == CoroutineSingletons.COROUTINE_SUSPENDED) {
					return baseState;
				} else {
					return Unit.INSTANCE;
				}

			default:
				baseState = this.upstream.collect(new SuspendCollector(1), completion);
				if (baseState == CoroutineSingletons.COROUTINE_SUSPENDED) {
					return baseState;
				} else {
					return Unit.INSTANCE;
				}
		}
	}
}
