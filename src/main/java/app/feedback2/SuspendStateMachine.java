/*
 * Continuation for a suspending emit on a collector; it holds the resumed result and the state
 * label.
 */
package app.feedback2;

import app.feedback.SuspendCollector;

import continuation.ContinuationImpl;

import lang.Unit;

public final class SuspendStateMachine extends ContinuationImpl {
   public Object result;
   public int label;
   public final SuspendCollector collector;

   public SuspendStateMachine(SuspendCollector collector, ContinuationImpl completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label, then re-enters emit with this same continuation and returns
      // whatever emit returns.
      this.label |= Integer.MIN_VALUE;
      return this.collector.emit((Object)null, this);
   }
}
