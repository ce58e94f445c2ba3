/*
 * Holds one list that is used in two ways. One use treats it as TranscoderEntry records, to find
 * which resource types a data type can become. The other treats it as keyframes for an animatable
 * value. Each method casts the elements, so the list must hold the kind that the called method
 * expects.
 */
package transcode;

import com.airbnb.lottie.model.animatable.AnimatableValue;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.airbnb.lottie.value.Keyframe;

public final class LoaderRegistry implements AnimatableValue {
   public final ArrayList entries;

   public LoaderRegistry(int kind) {
      // Every kind starts with an empty list.
      switch (kind) {
         case 2:
            this.entries = new ArrayList();
            return;
         case 3:
            this.entries = new ArrayList();
            return;
         default:
            this.entries = new ArrayList();
            return;
      }
   }

   public LoaderRegistry(ArrayList entries) {
      this.entries = entries;
   }

   public synchronized ArrayList getAssignableTypes(Class dataClass, Class resourceClass) {
      ArrayList result = new ArrayList();
      // A direct subtype match returns early: getAssignableTypes(ArrayList.class, List.class)
      // returns [List] without scanning the entries.
      if (resourceClass.isAssignableFrom(dataClass)) {
         result.add(resourceClass);
      } else {
         Iterator iterator = this.entries.iterator();

         while(true) {
            TranscoderEntry entry;
            do {
               do {
                  if (!iterator.hasNext()) {
                     return result;
                  }

                  entry = (TranscoderEntry)iterator.next();
               } while(!entry.dataClass.isAssignableFrom(dataClass));
            } while(!resourceClass.isAssignableFrom(entry.resourceClass));

            // resourceClass is added once per matching entry, so several matches give repeated
            // values.
            result.add(resourceClass);
         }
      }

      return result;
   }

   @Override
   public BaseKeyframeAnimation createAnimation() {
      // Reads the first keyframe, so the list must be non-empty. A static first keyframe gives a
      // point animation; otherwise a path animation is created.
      return (BaseKeyframeAnimation)(((Keyframe)this.entries.get(0)).isStatic() ? new PointKeyframeAnimation(this.entries) : new PathKeyframeAnimation(this.entries));
   }

   @Override
   public List getKeyframes() {
      return this.entries;
   }

   @Override
   public boolean isStatic() {
      // Static only when there is exactly one keyframe and it is itself static.
      return this.entries.size() == 1 && ((Keyframe)this.entries.get(0)).isStatic();
   }
}
