package zennonix.ui.binding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * Holds the views of the check-in/check-out result screen. The screen, its upload body and its
 * result handler name several views by more than one name; each such name is a field here that
 * holds the same view (the layout id is given in each comment).
 */
public final class ResultImageHolder {
  /** The layout root; container is the same view. */
  public final ConstraintLayout root;

  public final ConstraintLayout container;

  /** captured_image: the photo that was taken; contentLayout is the same view. */
  public final AppCompatImageView capturedImage;

  public final AppCompatImageView contentLayout;

  /** employee_id */
  public final AppCompatTextView employeeIdText;

  /** employee_image: the matched employee's photo; successImage is the same view. */
  public final AppCompatImageView faceFeedView;

  public final AppCompatImageView successImage;

  /** employee_name: the greeting; headlineText and statusText are the same view. */
  public final AppCompatTextView greetingText;

  public final AppCompatTextView headlineText;

  public final AppCompatTextView statusText;

  /** from_time */
  public final AppCompatTextView checkInTimeText;

  /** id_views: the employee details. */
  public final Group detailGroup;

  public final BatteryAlertBinding batteryAlert;

  /** progress_bar: upload progress in percent. */
  public final ProgressBar uploadProgress;

  /** result_icon */
  public final AppCompatImageView resultImage;

  /** result_views: icon, title and message; resultLayout is the same group. */
  public final Group resultGroup;

  public final Group resultLayout;

  /** retake; actionButton is the same view. */
  public final AppCompatTextView retakeButton;

  public final AppCompatTextView actionButton;

  /** scanning_views: the upload progress views. */
  public final Group uploadGroup;

  /** status_detail: the result message; statusMessage is the same view. */
  public final AppCompatTextView messageText;

  public final AppCompatTextView statusMessage;

  /** status_title; statusHeader is the same view. */
  public final AppCompatTextView titleText;

  public final AppCompatTextView statusHeader;

  /** to_time */
  public final AppCompatTextView checkOutTimeText;

  /** total_hours; detailText is the same view. */
  public final AppCompatTextView totalHoursText;

  public final AppCompatTextView detailText;

  /** upload: the percentage; captionText is the same view. */
  public final AppCompatTextView progressText;

  public final AppCompatTextView captionText;

  /** upload_text; noteText and supportMessage are the same view. */
  public final AppCompatTextView uploadStatusText;

  public final AppCompatTextView noteText;

  public final AppCompatTextView supportMessage;

  /** upload_text_secondary, shown once the upload is complete; successDetail is the same view. */
  public final AppCompatTextView uploadCompleteView;

  public final AppCompatTextView successDetail;

  /**
   * Parameters follow the layout ids in alphabetical order; the root is passed again as the
   * container after the result icon.
   */
  public ResultImageHolder(ConstraintLayout root, AppCompatImageView capturedImage,
      AppCompatTextView employeeId, AppCompatImageView employeeImage,
      AppCompatTextView employeeName, AppCompatTextView fromTime, Group idViews,
      BatteryAlertBinding batteryAlert, ProgressBar progressBar, AppCompatImageView resultIcon,
      ConstraintLayout container, Group resultViews, AppCompatTextView retake,
      Group scanningViews, AppCompatTextView statusDetail, AppCompatTextView statusTitle,
      AppCompatTextView toTime, AppCompatTextView totalHours, AppCompatTextView upload,
      AppCompatTextView uploadText, AppCompatTextView uploadTextSecondary) {
    this.root = root;
    this.container = container;
    this.capturedImage = capturedImage;
    this.contentLayout = capturedImage;
    this.employeeIdText = employeeId;
    this.faceFeedView = employeeImage;
    this.successImage = employeeImage;
    this.greetingText = employeeName;
    this.headlineText = employeeName;
    this.statusText = employeeName;
    this.checkInTimeText = fromTime;
    this.detailGroup = idViews;
    this.batteryAlert = batteryAlert;
    this.uploadProgress = progressBar;
    this.resultImage = resultIcon;
    this.resultGroup = resultViews;
    this.resultLayout = resultViews;
    this.retakeButton = retake;
    this.actionButton = retake;
    this.uploadGroup = scanningViews;
    this.messageText = statusDetail;
    this.statusMessage = statusDetail;
    this.titleText = statusTitle;
    this.statusHeader = statusTitle;
    this.checkOutTimeText = toTime;
    this.totalHoursText = totalHours;
    this.detailText = totalHours;
    this.progressText = upload;
    this.captionText = upload;
    this.uploadStatusText = uploadText;
    this.noteText = uploadText;
    this.supportMessage = uploadText;
    this.uploadCompleteView = uploadTextSecondary;
    this.successDetail = uploadTextSecondary;
  }
}
