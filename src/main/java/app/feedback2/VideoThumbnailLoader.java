/*
 * Holds a feedback activity and a recording result and produces that recording's thumbnail. p
 * passes its argument to nb.d.J, then returns Quartz.INSTANCE.getVideoThumbnail for the stored
 * activity and result. n builds a new instance with the same two fields. f calls n with its two
 * arguments swapped, then calls p on the result with z9.i_2.a.
 */
package app.feedback2;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.quartz.Quartz;
import com.zoho.quartz.core.model.RecordingResult;

public final class VideoThumbnailLoader extends fa.i_2 implements ma.p_2 {
    public final IZAFeedbackActivity activity;
    public final RecordingResult result;

    public VideoThumbnailLoader(IZAFeedbackActivity activity, RecordingResult recordingResult, da.d continuation) {
        super(2, continuation);
        this.activity = activity;
        this.result = recordingResult;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((VideoThumbnailLoader) n((da.d) obj2, (wa.u_2) obj)).p(z9.i_2.a);
    }

    @Override
    public final Object p(Object obj) {
        nb.d.J(obj);
        return Quartz.INSTANCE.getVideoThumbnail(this.activity, this.result);
    }

    @Override
    public final da.d n(da.d continuation, Object obj) {
        return new VideoThumbnailLoader(this.activity, this.result, continuation);
    }
}
