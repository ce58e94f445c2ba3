/*
 * Binds an attachment model to a row with a title text and a subtitle text, keeping track of what
 * must be redrawn in a bit set of dirty flags. The constructor, the change callbacks and
 * bindAttachment only set bits, always under the object lock. m() takes and clears the bits, then
 * refreshes only the texts whose bits were set. The subtitle comes from the model's description,
 * which m() may rewrite on the model itself into a kilobyte string.
 */
package com.zoho.zanalytics;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.people.kiosk.R;

import f.l.b.c;
import f.o.d_2;

public class SingleAttachmentBindingImpl extends SingleAttachmentBinding  {

    /**
     * Layout ids paired with their slots in the bindings array; the constructor casts slots 3 and
     * 4 to the two ImageViews.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.attachment, 3);
        sViewsWithIds.put(R.id.remove_attachment, 4);
    }
    /**
     * Starts with every bit set (-1) until the constructor narrows it to 0x8; the flag mapping at
     * the end of the class lists what each bit means.
     */
    public long mDirtyFlags = -1L;

    public SingleAttachmentBindingImpl(@Nullable d_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.r(bindingComponent, root, 5, sViewsWithIds));
    }
    private SingleAttachmentBindingImpl(d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[4]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Setting only 0x8 makes the first m() pass refresh both texts, because 0x8 is part of
        // both the 0xb title mask and the 0xd description mask.
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        v();
    }

    @Override
    public void m() {
        // The flags are copied and cleared inside the lock, so a change that arrives during the
        // refresh sets fresh bits for a later pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        com.zoho.zanalytics.Attachment model = mAttachment;
        java.lang.String modelDescription = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xb is the attachment, title and initial bits (0x1|0x2|0x8), so a title change
                // alone leaves the subtitle untouched.
                if ((dirtyFlags & 0xbL) != 0 && model != null) {
                    // read model.title
                    modelTitle = model.title;
                }
                if ((dirtyFlags & 0xdL) != 0 && model != null) {

                            // Once rewritten below, the description contains "KB", so later passes
                            // take this branch and do not divide a second time.
                            if(model.description.contains("KB")){
                                modelDescription = model.description;
                            }else {
                                float sizeInKb;
                                try {
                                    // Treats the description as a byte count: "2048" becomes 2.048
                                    // and then "2.048 KB".
                                    sizeInKb = Float.parseFloat(model.description) / 1000;
                                } catch (Exception e) {
                                    Utils.printErrorLog(e);
                                    // A description that fails to parse, such as "abc", gets this
                                    // sentinel value and is shown as "-".
                                    sizeInKb = -0.1f;
                                }
                                // -0.1 marks a size that could not be parsed
                                if (sizeInKb == -0.1f) {
                                    model.description = "-";
                                } else {
                                    model.description = sizeInKb + " KB";
                                }
                                // The model's own description is overwritten, so the converted
                                // text stays on the model after this pass.
                                modelDescription = model.description;
                            }
                }
        }
        // When the model is null, the masks still match, so both texts are passed null.
        if ((dirtyFlags & 0xbL) != 0) {
            c.c0(this.titleText, modelTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            c.c0(this.subtitleText, modelDescription);
        }
    }
    @Override
    public boolean o() {
        synchronized(this) {
            // Returns true while any bit is still set, whether it came from construction, a model
            // change or bindAttachment.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean s(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the attachment, is observed; for any other id the change is ignored
        // and false is returned.
        switch (localFieldId) {
            case 0 :
                com.zoho.zanalytics.Attachment attachment = (com.zoho.zanalytics.Attachment) object;
                return onChangeAttachment(fieldId);
        }
        return false;
    }
    public final boolean onChangeAttachment(int fieldId) {
        // Per the mapping below, field 0 marks the whole attachment dirty, field 15 sets the title
        // bit and field 10 sets the description bit; any other field id returns false and asks for
        // no refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void bindAttachment(@Nullable com.zoho.zanalytics.Attachment Attachment) {
        x(0, Attachment);
        // Bit 0x1 is in both masks, so binding a new attachment refreshes both title and subtitle
        // on the next m() pass.
        this.mAttachment = Attachment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        l(2);
        super.v();
    }

    /* flag mapping
        flag 0 (0x1L): attachment
        flag 1 (0x2L): attachment.title
        flag 2 (0x4L): attachment.description
        flag 3 (0x8L): null
    flag mapping end*/
}
