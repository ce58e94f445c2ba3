package app.feedback;

import da.Continuation;

import ea.CoroutineSingletons;

import z9.Unit;

import za.Flow;
import za.FlowCollector;
import za.o_2;

/**
 * Collects the upstream flow into a new SuspendCollector of the same kind. The collector argument
 * is not passed upstream.
 */
public final class FlowCollectorAdapter implements Flow {
	public final int kind;
	public final Flow upstream;

	public FlowCollectorAdapter(o_2 upstream, int kind) {
		this.kind = kind;
		this.upstream = upstream;
	}

	@Override
	public final Object collect(FlowCollector collector, Continuation completion) {
		Object baseState;
		switch (this.kind) {
			case 0:
				baseState = this.upstream.collect(new SuspendCollector(0), completion);
				// The suspension marker is returned unchanged so the caller suspends. Any other
				// result means collection has finished.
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
