/*
 * ViewModel that holds a single mutable list for the ViewModel's lifetime.
 */
package app.feedback2;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

final public class ListViewModel extends ViewModel {
   public final ArrayList items = new ArrayList();
}
