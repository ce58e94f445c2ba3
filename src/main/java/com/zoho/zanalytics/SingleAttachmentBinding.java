/*
 * Abstract data-binding holder for one attachment row. It keeps the icon, title, subtitle,
 * thumbnail and container views passed in by a concrete subclass, together with an attachment
 * field. Subclasses put an Attachment's data into those views through bindAttachment.
 */
package com.zoho.zanalytics;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleAttachmentBinding extends ViewDataBinding {

    public Attachment attachment;

    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView thumbnailView;
    public final RelativeLayout container;

    public SingleAttachmentBinding(Object bindingComponent, View root, int localFieldCount,
                            TextView titleText, TextView subtitleText, ImageView iconView,
                            RelativeLayout container, ImageView thumbnailView) {
        // localFieldCount and bindingComponent are passed on unchanged to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.container = container;
        this.thumbnailView = thumbnailView;
    }

    public abstract void bindAttachment(Attachment attachment);
}
