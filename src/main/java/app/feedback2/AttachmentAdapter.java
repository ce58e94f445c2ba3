/*
 * Feeds the feedback screen's attachment list into a RecyclerView. The item count and the bound
 * data both read the activity view model's attachments list live, so any access throws if the view
 * model is not yet set. Each row shows the image, name and size. A tap on the row opens the
 * attachment, and the close icon is wired with action 1 and that attachment.
 */
package app.feedback2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alvitia.CrossPromoClickListener;

import app.model.AppticsAppInfo;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.R;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentAdapter extends RecyclerView.Adapter {
   public final IZAFeedbackActivity activity;

   public AttachmentAdapter(IZAFeedbackActivity activity) {
      this.activity = activity;
   }

   @Override
   public final int getItemCount() {
      ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
      if (viewModel == null) {
         // viewModel is late-initialized; reaching this point before the activity sets it throws.
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      } else {
         return viewModel.attachments.size();
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      AttachmentViewHolder viewHolder = (AttachmentViewHolder)holder;
      ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      } else {
         Object item = viewModel.attachments.get(position);
         // Throws on a null entry, which also means the instanceof test below is true for every
         // item that gets bound.
         Intrinsics.checkNotNullExpressionValue(item, "viewModel.attachments[position]");
         AppticsAppInfo attachment = (AppticsAppInfo)item;
         IZAFeedbackActivity activity = viewHolder.activity;
         View itemView = viewHolder.view;
         ((ImageView)itemView.findViewById(R.id.attachmentIcon)).setImageBitmap(attachment.bitmap);
         ((TextView)itemView.findViewById(R.id.attachmentMainTitle)).setText(attachment.imageName);
         ((TextView)itemView.findViewById(R.id.attachmentSubTitle)).setText(attachment.imageSize);
         View editIcon = itemView.findViewById(R.id.editIcon);
         int visibility;
         // 8 and 0 are View.GONE and View.VISIBLE; every bound item is an AppticsAppInfo, so the
         // edit icon ends up hidden.
         if (attachment instanceof AppticsAppInfo) {
            visibility = 8;
         } else {
            visibility = 0;
         }

         editIcon.setVisibility(visibility);
         // The position is captured at bind time; if items shift without a rebind, the listener
         // keeps the old index.
         itemView.setOnClickListener(new AttachmentClickListener(activity, attachment, position));
         ImageView closeIcon = (ImageView)itemView.findViewById(R.id.closeIcon);
         closeIcon.setOnClickListener(new CrossPromoClickListener(activity, 1, attachment));
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // attachToRoot is false because RecyclerView adds the row to the parent itself.
      View view = inflater.inflate(R.layout.za_attachment_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      IZAFeedbackActivity activity = this.activity;
      return new AttachmentViewHolder(activity, view);
   }
}
