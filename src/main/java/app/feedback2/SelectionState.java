/*
 * Action state holding primary, secondary and history lists, with a selected index fixed at -1.
 */
package app.feedback2;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public final class SelectionState implements FeedbackAction {
   public final ArrayList primaryItems = new ArrayList();
   public final ArrayList secondaryItems = new ArrayList();
   public final int selectedIndex = -1;
   public final ArrayList history = new ArrayList();

   public SelectionState() {
      new MutableLiveData(Integer.valueOf(0));
   }
}
