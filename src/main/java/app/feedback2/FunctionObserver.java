/*
 * Adapts either of two function types to a LiveData Observer and records which one in kind: 0 for
 * a callback, 1 for a transform. onChanged forwards each value to the wrapped function. equals and
 * hashCode delegate to that function, so two observers wrapping the same function compare equal
 * and hash alike.
 */
package app.feedback2;

import androidx.lifecycle.Observer;

import app.coroutines.Transform;

import app.feedback.MultiCaseCallback;

import kotlin.jvm.internal.Lambda;

public final class FunctionObserver implements Observer {
   public final int kind;
   public final Lambda function;

   public FunctionObserver(MultiCaseCallback callback) {
      this.kind = 0;
      this.function = callback;
   }

   public FunctionObserver(Transform transform) {
      this.kind = 1;
      this.function = (Lambda)transform;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
         case 0:
            ((MultiCaseCallback)this.function).invoke(value);
            return;
         default:
            ((Transform)this.function).apply(value);
            return;
      }
   }

   /**
    * Returns the wrapped function so that another observer's equals can compare against it.
    */
   public final kotlin.Function getFunction() {
      switch(this.kind) {
         case 0:
            return (MultiCaseCallback)this.function;
         default:
            return (Transform)this.function;
      }
   }

   @Override
   public final boolean equals(Object other) {
      switch(this.kind) {
         case 0:
            // Any argument that is not a FunctionObserver, including null, gives false.
            return other instanceof Observer && other instanceof FunctionObserver ? ((MultiCaseCallback)this.function).equals(((FunctionObserver)other).getFunction()) : false;
         default:
            boolean equals;
            if (other instanceof Observer && other instanceof FunctionObserver) {
               Object otherFunction = ((FunctionObserver)other).getFunction();
               equals = this.function.equals(otherFunction);
            } else {
               equals = false;
            }
            return equals;
      }
   }

   @Override
   public final int hashCode() {
      switch(this.kind) {
         case 0:
            return ((MultiCaseCallback)this.function).hashCode();
         default:
            return this.function.hashCode();
      }
   }
}
