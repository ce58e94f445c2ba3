/*
 * Spinner adapter that lists the account strings from the feedback activity's view model. The
 * count, the items and the row text all read that list live, so each call throws if the view model
 * is unset. Closed rows and drop-down rows share one inflate-and-fill method. Drop-down rows also
 * get 16dp of left and right padding.
 */
package app.feedback2;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.R;

import kotlin.jvm.internal.Intrinsics;

public final class MailSpinnerAdapter extends ArrayAdapter {
   public final IZAFeedbackActivity activity;
   public final int paddingPx;

   public MailSpinnerAdapter(IZAFeedbackActivity activity) {
      super(activity, R.layout.za_mail_spinner_layout);
      this.activity = activity;
      // Unit 1 is dip, so at density 2.0 this gives 32 pixels; the int cast drops any fraction.
      this.paddingPx = (int)TypedValue.applyDimension(1, 16.0F, activity.getResources().getDisplayMetrics());
   }

   public final View getItemView(int position, View view, ViewGroup parent) {
      IZAFeedbackActivity activity = this.activity;
      // A recycled row is reused, and a new one is inflated only when none is passed in.
      if (view == null) {
         view = LayoutInflater.from(activity).inflate(R.layout.za_mail_spinner_layout, parent, false);
      }

      Intrinsics.checkNotNull(view);
      TextView textView = (TextView)view.findViewById(R.id.mailLayoutItemView);
      ZennonixFeedbackViewModel viewModel = activity.viewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      } else {
         textView.setText((CharSequence)viewModel.accounts.get(position));
         return view;
      }
   }

   @Override
   public final int getCount() {
      ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      } else {
         return viewModel.accounts.size();
      }
   }

   @Override
   public final View getDropDownView(int position, View view, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View itemView = this.getItemView(position, view, parent);
      int paddingTop = itemView.getPaddingTop();
      int paddingBottom = itemView.getPaddingBottom();
      // Only the horizontal padding is replaced; the row's own top and bottom padding are kept.
      itemView.setPadding(this.paddingPx, paddingTop, this.paddingPx, paddingBottom);
      return itemView;
   }

   @Override
   public final Object getItem(int position) {
      ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      } else {
         Object item = viewModel.accounts.get(position);
         Intrinsics.checkNotNullExpressionValue(item, "viewModel.accountsList[position]");
         return (String)item;
      }
   }

   @Override
   public final long getItemId(int position) {
      // Integer.hashCode returns its argument, so each id equals its position.
      return (long)Integer.hashCode(position);
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      return this.getItemView(position, view, parent);
   }

   @Override
   public final boolean hasStableIds() {
      return true;
   }
}
