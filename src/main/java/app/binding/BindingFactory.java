/*
 * Builds view bindings for several screens and runs a few small UI and text tasks, chosen by an
 * integer key behind a single no-argument Supplier. A caller constructs it with a classId and a
 * target object, then calls get(). The switch casts target to the type that branch expects and
 * returns the result as a plain Object. Binding branches inflate a layout with the target activity
 * as context, look up each required child by id in a fixed order, and throw NullPointerException
 * naming the first absent id. Two branches return Kotlin Unit, one returns null, and the last two
 * build log strings.
 */
package app.binding;

import app.callbacks.HashUtil;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.zennonix.ui.ZennonixWidget;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AboutPrivacyActivity;
import com.zoho.people.kiosk.activities.AdminLockPinActivity;
import com.zoho.people.kiosk.activities.ZennonixWidgetActivity;
import com.zoho.people.kiosk.activities.CameraActivity;
import com.zoho.people.kiosk.activities.OnBoardingActivity;
import com.zoho.people.kiosk.activities.PortalInputActivity;
import com.zoho.people.kiosk.activities.ResultActivity;
import com.zoho.people.kiosk.activities.ScreenSaverActivity;
import com.zoho.people.kiosk.activities.TermsOfServiceActivity;

import app.feedback.FeedbackController;

import androidx.appcompat.app.AppCompatActivity;

import app.compat.CompatBase;

import app.kiosk.ui.AdminSettingsViewHolder;
import app.kiosk.ui.LowBatteryActivity;

import zennonix.ui.binding.AboutPrivacyBinding;
import zennonix.ui.binding.ActivityAdminLockPinBinding;
import zennonix.ui.binding.ZennonixWidgetBinding;
import zennonix.ui.binding.BatteryAlertBinding;
import zennonix.ui.binding.CameraScreenBinding;
import zennonix.ui.binding.FormBinding;
import zennonix.ui.binding.OnBoardingBinding;
import zennonix.ui.binding.ResultImageHolder;
import zennonix.ui.binding.SimpleBinding;
import zennonix.ui.binding.TermsOfServiceBinding;

import app.kiosk.feedback.SettingsBinding;

import app.logging.ZennonixLogger;

import androidx.viewbinding.ViewBindings;

import analytics.ZennonixEventProtocol;


import app.coroutines.Supplier;

import kotlin.Unit;

/**
 * Holds only a key and a target, so get() keeps no state between calls: every binding call
 * inflates a fresh view tree and returns a new binding object rather than a cached one.
 */
public final class BindingFactory implements Supplier {
  /**
   * Chooses the switch branch in get(). Only 1 and 3 through 15 have their own branches; 2, 0,
   * negatives and anything above 15 all take the default branch.
   */
  public final int classId;
  /**
   * Object the chosen branch casts and works on: an activity used as the inflation context, a
   * binding or view holder to update, a Throwable, or an event. If its runtime type does not match
   * what the branch for classId casts to, get() fails with ClassCastException at that cast.
   */
  public final Object target;

  /**
   * Stores both values without checking them, so a classId and target that don't fit together go
   * unnoticed until get() runs the matching branch.
   */
  public BindingFactory(int classId, Object target) {
    this.classId = classId;
    this.target = target;
  }

  /**
   * Returns a binding object for cases 3, 4 and 7 to 14, Kotlin Unit for 5 and 6, null for 1, and
   * a String for 15 and the default branch. Callers must cast the result to what their key
   * produces.
   */
  @Override // app.coroutines.Supplier
  public final Object get() {
    // Kept in a local so cases 5 and 6, which only change views, can hand back Unit as a Kotlin
    // caller of a Unit-returning block would expect.
    Unit unit = Unit.INSTANCE;
    switch (this.classId) {
      // Tells the Android framework, through AppCompatActivity.reportFullyDrawn, that the
      // activity's content is fully drawn, which the platform uses for startup timing. Unlike the
      // other view-only branches it returns null, not Unit.
      case 1:
        ((AppCompatActivity) this.target).reportFullyDrawn();
        return null;
      case 3:
        AboutPrivacyActivity aboutPrivacyActivity = (AboutPrivacyActivity) this.target;
        // The layout is inflated with no parent, so the returned view is the layout's own root.
        // That root is later cast to ConstraintLayout, so the layout file's root element must be
        // one, or the cast throws ClassCastException.
        View $bindResult = View.inflate(aboutPrivacyActivity, R.layout.activity_about_privacy, null);
        // Tracks the id being searched for so the exception at the end can name it. The id is
        // updated before each lookup, so when one lookup returns null, this holds exactly that
        // view's id.
        int aboutMissingId = R.id.about_description;
        // ViewBindings.findChildViewById searches the root's descendants and returns null when no
        // view has the id; each null stops the chain at that view.
        AppCompatTextView aboutDescription = (AppCompatTextView) ViewBindings.findChildViewById($bindResult, R.id.about_description);
        if (aboutDescription != null) {
          aboutMissingId = R.id.back;
          AppCompatImageView back = (AppCompatImageView) ViewBindings.findChildViewById($bindResult, R.id.back);
          if (back != null) {
            aboutMissingId = R.id.low_battery;
            View lowBattery = ViewBindings.findChildViewById($bindResult, R.id.low_battery);
            if (lowBattery != null) {
              // The low_battery child is an included sub-layout, so it is wrapped in its own
              // BatteryAlertBinding and passed as one nested binding rather than as a raw view.
              BatteryAlertBinding batteryAlertBinding = BatteryAlertBinding.bind(lowBattery);
              aboutMissingId = R.id.support_mail;
              AppCompatTextView supportMail = (AppCompatTextView) ViewBindings.findChildViewById($bindResult, R.id.support_mail);
              if (supportMail != null) {
                aboutMissingId = R.id.support_phone;
                AppCompatTextView supportPhone = (AppCompatTextView) ViewBindings.findChildViewById($bindResult, R.id.support_phone);
                if (supportPhone != null) {
                  aboutMissingId = R.id.title;
                  AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById($bindResult, R.id.title);
                  if (title != null) {
                    // Reached only when all six children were found, in the order description,
                    // back, low_battery, support mail, support phone, title.
                    return new AboutPrivacyBinding((ConstraintLayout) $bindResult, aboutDescription, back, batteryAlertBinding, supportMail, supportPhone, title);
                  }
                }
              }
            }
          }
        }
        // Resources.getResourceName turns the numeric id into its full resource name, so the
        // message shows a readable name rather than a raw integer. For example, if support_phone
        // is absent, aboutMissingId was last set to R.id.support_phone and that name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult.getResources().getResourceName(aboutMissingId)));
      case 4:
        AdminLockPinActivity adminLockPinActivity = (AdminLockPinActivity) this.target;
        // Inflates the admin PIN screen; the lookups below cover backspace, cancel, the dot row,
        // the four dots, the forget-PIN text, the icon, the battery include, ten digit keys, the
        // grid and the prompt.
        View $bindResult2 = View.inflate(adminLockPinActivity, R.layout.activity_admin_lock_pin, null);
        // Holds the missing id for the first seven lookups; from forgetPin onward, separate locals
        // carry the id, and they are copied back into this one before the shared throw at the end
        // of the case.
        int pinMissingId = R.id.backspace;
        RelativeLayout backspace = (RelativeLayout) ViewBindings.findChildViewById($bindResult2, R.id.backspace);
        if (backspace != null) {
          pinMissingId = R.id.cancel;
          AppCompatImageView cancel = (AppCompatImageView) ViewBindings.findChildViewById($bindResult2, R.id.cancel);
          if (cancel != null) {
            pinMissingId = R.id.circles_view;
            LinearLayout circlesView = (LinearLayout) ViewBindings.findChildViewById($bindResult2, R.id.circles_view);
            if (circlesView != null) {
              pinMissingId = R.id.dot1;
              View dot1 = ViewBindings.findChildViewById($bindResult2, R.id.dot1);
              if (dot1 != null) {
                pinMissingId = R.id.dot2;
                View dot2 = ViewBindings.findChildViewById($bindResult2, R.id.dot2);
                if (dot2 != null) {
                  pinMissingId = R.id.dot3;
                  View dot3 = ViewBindings.findChildViewById($bindResult2, R.id.dot3);
                  if (dot3 != null) {
                    pinMissingId = R.id.dot4;
                    View dot4 = ViewBindings.findChildViewById($bindResult2, R.id.dot4);
                    if (dot4 != null) {
                      // Starts a second tracker for the forgetPin, icon and low_battery lookups.
                      // If forgetPin is null, this keeps R.id.forgetPin, is copied into
                      // pinMissingId, and the final throw names forgetPin.
                      int forgetPinMissingId = R.id.forgetPin;
                      AppCompatTextView forgetPin = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.forgetPin);
                      if (forgetPin != null) {
                        // Copied into forgetPinMissingId by the else branch when the icon lookup
                        // fails. So a missing icon is reported as icon, even though the icon view
                        // is not passed to the binding.
                        int iconId = R.id.icon;
                        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById($bindResult2, R.id.icon);
                        if (icon != null) {
                          // Starts as R.id.low_battery, so if the battery include is missing, this
                          // value flows to forgetPinMissingId, then to pinMissingId, and the final
                          // throw names low_battery.
                          int numberMissingId = R.id.low_battery;
                          View lowBattery2 = ViewBindings.findChildViewById($bindResult2, R.id.low_battery);
                          if (lowBattery2 != null) {
                            // Binds the included battery alert layout before the digit keys are
                            // checked; if a later digit is missing, the exception still propagates
                            // and this nested binding is simply dropped.
                            BatteryAlertBinding batteryAlertBinding2 = BatteryAlertBinding.bind(lowBattery2);
                            // From here each digit key keeps its own id local, and each failure
                            // has its own throw just after its if block, copying that id into
                            // numberMissingId first.
                            int number0Id = R.id.number0;
                            AppCompatTextView number0 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number0);
                            if (number0 != null) {
                              int number1Id = R.id.number1;
                              AppCompatTextView number1 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number1);
                              if (number1 != null) {
                                int number2Id = R.id.number2;
                                AppCompatTextView number2 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number2);
                                if (number2 != null) {
                                  int number3Id = R.id.number3;
                                  AppCompatTextView number3 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number3);
                                  if (number3 != null) {
                                    int number4Id = R.id.number4;
                                    AppCompatTextView number4 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number4);
                                    if (number4 != null) {
                                      int number5Id = R.id.number5;
                                      AppCompatTextView number5 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number5);
                                      if (number5 != null) {
                                        int number6Id = R.id.number6;
                                        AppCompatTextView number6 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number6);
                                        if (number6 != null) {
                                          int number7Id = R.id.number7;
                                          AppCompatTextView number7 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number7);
                                          if (number7 != null) {
                                            int number8Id = R.id.number8;
                                            AppCompatTextView number8 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number8);
                                            if (number8 != null) {
                                              int number9Id = R.id.number9;
                                              AppCompatTextView number9 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.number9);
                                              if (number9 != null) {
                                                int numberGridId = R.id.number_grid;
                                                GridLayout numberGrid = (GridLayout) ViewBindings.findChildViewById($bindResult2, R.id.number_grid);
                                                if (numberGrid != null) {
                                                  int pinPromptId = R.id.pin_prompt;
                                                  AppCompatTextView pinPrompt = (AppCompatTextView) ViewBindings.findChildViewById($bindResult2, R.id.pin_prompt);
                                                  if (pinPrompt != null) {
                                                    // Arguments follow the binding class's constructor
                                                    // order: root, controls, the four dots, forget-PIN
                                                    // text, battery binding, digits 0 through 9 in
                                                    // order, then the prompt.
                                                    return new ActivityAdminLockPinBinding((ConstraintLayout) $bindResult2, backspace, cancel, dot1, dot2, dot3, dot4, forgetPin, batteryAlertBinding2, number0, number1, number2, number3, number4, number5, number6, number7, number8, number9, pinPrompt);
                                                  }
                                                  // The prompt is the last lookup, so reaching here
                                                  // means everything before it was found and only the
                                                  // prompt is absent.
                                                  numberMissingId = pinPromptId;
                                                  throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                                }
                                                // Reached when every digit key exists but the grid
                                                // holding them does not.
                                                numberMissingId = numberGridId;
                                                throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                              }
                                              // Each of these paired lines handles one digit key:
                                              // the id saved before that key's lookup becomes the
                                              // reported name. For example, a missing number9 sets
                                              // numberMissingId to number9Id and throws naming
                                              // number9.
                                              numberMissingId = number9Id;
                                              throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                            }
                                            numberMissingId = number8Id;
                                            throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                          }
                                          numberMissingId = number7Id;
                                          throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                        }
                                        numberMissingId = number6Id;
                                        throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                      }
                                      numberMissingId = number5Id;
                                      throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                    }
                                    numberMissingId = number4Id;
                                    throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                  }
                                  numberMissingId = number3Id;
                                  throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                                }
                                numberMissingId = number2Id;
                                throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                              }
                              numberMissingId = number1Id;
                              throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                            }
                            // Reached when the battery include bound but number0, the first digit
                            // key, is missing.
                            numberMissingId = number0Id;
                            throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(numberMissingId)));
                          }
                          // Reached only when lowBattery2 was null: numberMissingId still holds
                          // R.id.low_battery, which becomes the id reported.
                          forgetPinMissingId = numberMissingId;
                        } else {
                          forgetPinMissingId = iconId;
                        }
                      }
                      // Collects the id from the forgetPin, icon and low_battery sub-chain so the
                      // single throw below can report it. If forgetPin itself is missing,
                      // forgetPinMissingId still holds R.id.forgetPin.
                      pinMissingId = forgetPinMissingId;
                    }
                  }
                }
              }
            }
          }
        }
        // Shared exit for failures among the first seven lookups and for the forgetPin, icon and
        // low_battery sub-chain; digit, grid and prompt failures have already thrown above.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult2.getResources().getResourceName(pinMissingId)));
      case 5:
        ((SettingsBinding) this.target).switchOption.setChecked(FeedbackController.enabled && FeedbackController.feedbackModule.getPreferences().getBoolean("dontShowShakePopUp", true));
        return unit;
      case 6:
        AdminSettingsViewHolder adminSettingsViewHolder = (AdminSettingsViewHolder) this.target;
        // GONE removes the chooser from layout entirely, so it takes no space, instead of merely
        // hiding it.
        adminSettingsViewHolder.binding.chooseAdminLock.setVisibility(View.GONE);
        // Clears the chooser's current selection after hiding it, so a choice made earlier does
        // not remain when the chooser is shown again.
        adminSettingsViewHolder.binding.chooseAdminLock.clearCheck();
        return unit;
      case 7:
        ZennonixWidgetActivity zennonixWidgetActivity = (ZennonixWidgetActivity) this.target;
        // Inflates the analytics widget screen and checks three children in the order widget,
        // back, title; widgetMissingId follows the same track-then-report scheme as the other
        // binding branches.
        View $bindResult3 = View.inflate(zennonixWidgetActivity, R.layout.activity_zennonix_widget, null);
        int widgetMissingId = R.id.analytics_widget;
        ZennonixWidget analyticsWidget = (ZennonixWidget) ViewBindings.findChildViewById($bindResult3, R.id.analytics_widget);
        if (analyticsWidget != null) {
          widgetMissingId = R.id.back;
          AppCompatImageView back2 = (AppCompatImageView) ViewBindings.findChildViewById($bindResult3, R.id.back);
          if (back2 != null) {
            widgetMissingId = R.id.title;
            AppCompatTextView title2 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult3, R.id.title);
            if (title2 != null) {
              return new ZennonixWidgetBinding((ConstraintLayout) $bindResult3, analyticsWidget, back2, title2);
            }
          }
        }
        // Reached on the first null among the three lookups. For example, a missing title leaves
        // widgetMissingId at R.id.title.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult3.getResources().getResourceName(widgetMissingId)));
      case 8:
        CameraActivity cameraActivity = (CameraActivity) this.target;
        // Inflates the camera screen; the chain checks the layout's children in a fixed order. The
        // first twelve lookups share cameraMissingId and fall through to the final throw of this
        // case when one fails.
        View $bindResult4 = View.inflate(cameraActivity, R.layout.activity_camera, null);
        int cameraMissingId = R.id.bottom_black_bar;
        // This child, like dummy_center later, must exist for the chain to continue but is not
        // passed to CameraScreenBinding.
        View bottomBlackBar = ViewBindings.findChildViewById($bindResult4, R.id.bottom_black_bar);
        if (bottomBlackBar != null) {
          cameraMissingId = R.id.camera_view;
          Group cameraView = (Group) ViewBindings.findChildViewById($bindResult4, R.id.camera_view);
          if (cameraView != null) {
            cameraMissingId = R.id.cancel;
            AppCompatImageView cancel2 = (AppCompatImageView) ViewBindings.findChildViewById($bindResult4, R.id.cancel);
            if (cancel2 != null) {
              cameraMissingId = R.id.caption;
              AppCompatTextView caption = (AppCompatTextView) ViewBindings.findChildViewById($bindResult4, R.id.caption);
              if (caption != null) {
                cameraMissingId = R.id.capture_group;
                LinearLayout captureGroup = (LinearLayout) ViewBindings.findChildViewById($bindResult4, R.id.capture_group);
                if (captureGroup != null) {
                  cameraMissingId = R.id.capture_photo;
                  AppCompatImageView capturePhoto = (AppCompatImageView) ViewBindings.findChildViewById($bindResult4, R.id.capture_photo);
                  if (capturePhoto != null) {
                    cameraMissingId = R.id.capture_timer;
                    // A TextSwitcher is used for the capture timer, so the binding exposes it
                    // under that type; the cast fails if the layout declares a different class
                    // under this id.
                    TextSwitcher captureTimer = (TextSwitcher) ViewBindings.findChildViewById($bindResult4, R.id.capture_timer);
                    if (captureTimer != null) {
                      cameraMissingId = R.id.captured_image;
                      AppCompatImageView capturedImage = (AppCompatImageView) ViewBindings.findChildViewById($bindResult4, R.id.captured_image);
                      if (capturedImage != null) {
                        cameraMissingId = R.id.check_in_button;
                        AppCompatTextView checkInButton = (AppCompatTextView) ViewBindings.findChildViewById($bindResult4, R.id.check_in_button);
                        if (checkInButton != null) {
                          cameraMissingId = R.id.check_out_button;
                          AppCompatTextView checkOutButton = (AppCompatTextView) ViewBindings.findChildViewById($bindResult4, R.id.check_out_button);
                          if (checkOutButton != null) {
                            cameraMissingId = R.id.dummy_center;
                            View dummyCenter = ViewBindings.findChildViewById($bindResult4, R.id.dummy_center);
                            if (dummyCenter != null) {
                              cameraMissingId = R.id.flip_camera;
                              AppCompatImageView flipCamera = (AppCompatImageView) ViewBindings.findChildViewById($bindResult4, R.id.flip_camera);
                              if (flipCamera != null) {
                                // From info_background onward, ids are held in separate locals. If
                                // info_background is absent, this keeps its own id, is copied into
                                // cameraMissingId, and the throw just after this block names it.
                                int infoMissingId = R.id.info_background;
                                View infoBackground = ViewBindings.findChildViewById($bindResult4, R.id.info_background);
                                if (infoBackground != null) {
                                  int infoIconId = R.id.info_icon;
                                  AppCompatImageView infoIcon = (AppCompatImageView) ViewBindings.findChildViewById($bindResult4, R.id.info_icon);
                                  if (infoIcon != null) {
                                    // Starts as R.id.low_battery, so a missing battery include
                                    // passes this value to infoMissingId and then to
                                    // cameraMissingId before the throw below this block.
                                    int batteryMissingId = R.id.low_battery;
                                    View lowBattery3 = ViewBindings.findChildViewById($bindResult4, R.id.low_battery);
                                    if (lowBattery3 != null) {
                                      BatteryAlertBinding batteryAlertBinding3 = BatteryAlertBinding.bind(lowBattery3);
                                      // Lookups from photo_view on each have a dedicated throw
                                      // right after their if block, copying the saved id into
                                      // batteryMissingId first.
                                      int photoViewId = R.id.photo_view;
                                      Group photoView = (Group) ViewBindings.findChildViewById($bindResult4, R.id.photo_view);
                                      if (photoView != null) {
                                        int retakeId = R.id.retake;
                                        AppCompatTextView retake = (AppCompatTextView) ViewBindings.findChildViewById($bindResult4, R.id.retake);
                                        if (retake != null) {
                                          int viewCameraId = R.id.view_camera;
                                          PreviewView viewCamera = (PreviewView) ViewBindings.findChildViewById($bindResult4, R.id.view_camera);
                                          if (viewCamera != null) {
                                            // Built only after every lookup succeeded, including
                                            // those whose views the constructor does not receive.
                                            return new CameraScreenBinding((ConstraintLayout) $bindResult4, cameraView, cancel2, captureGroup, capturePhoto, captureTimer, capturedImage, checkInButton, checkOutButton, flipCamera, infoBackground, batteryAlertBinding3, photoView, retake, viewCamera);
                                          }
                                          // Reached when every earlier child exists but the
                                          // CameraX PreviewView is missing, so the message names
                                          // view_camera.
                                          batteryMissingId = viewCameraId;
                                          throw new NullPointerException("Missing required view with ID: ".concat($bindResult4.getResources().getResourceName(batteryMissingId)));
                                        }
                                        batteryMissingId = retakeId;
                                        throw new NullPointerException("Missing required view with ID: ".concat($bindResult4.getResources().getResourceName(batteryMissingId)));
                                      }
                                      batteryMissingId = photoViewId;
                                      throw new NullPointerException("Missing required view with ID: ".concat($bindResult4.getResources().getResourceName(batteryMissingId)));
                                    }
                                    // Reached only when the low_battery lookup returned null;
                                    // batteryMissingId still holds R.id.low_battery.
                                    infoMissingId = batteryMissingId;
                                  } else {
                                    // The info icon has no throw of its own; its id is routed
                                    // through infoMissingId to the shared throw below.
                                    infoMissingId = infoIconId;
                                  }
                                }
                                // Single exit for info_background, info_icon and low_battery
                                // failures. For example, a missing info_icon takes the else
                                // branch, so infoIconId becomes infoMissingId and then
                                // cameraMissingId.
                                cameraMissingId = infoMissingId;
                                throw new NullPointerException("Missing required view with ID: ".concat($bindResult4.getResources().getResourceName(cameraMissingId)));
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // Reached when one of the first twelve lookups, bottom_black_bar through flip_camera,
        // returned null; cameraMissingId names that view.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult4.getResources().getResourceName(cameraMissingId)));
      case 9:
        // Passes the whole inflated low-battery layout to BatteryAlertBinding.bind with no lookups
        // here, so any check for missing views happens inside bind.
        return BatteryAlertBinding.bind(View.inflate((LowBatteryActivity) this.target, R.layout.layout_low_battery, null));
      case 10:
        OnBoardingActivity onBoardingActivity = (OnBoardingActivity) this.target;
        // Inflates the onboarding screen; lookups run in the order get_started, low_battery,
        // onboarding_lottie, onboarding_text.
        View $bindResult5 = View.inflate(onBoardingActivity, R.layout.activity_onboarding, null);
        int onBoardingMissingId = R.id.get_started;
        AppCompatTextView getStarted = (AppCompatTextView) ViewBindings.findChildViewById($bindResult5, R.id.get_started);
        if (getStarted != null) {
          onBoardingMissingId = R.id.low_battery;
          View lowBattery4 = ViewBindings.findChildViewById($bindResult5, R.id.low_battery);
          if (lowBattery4 != null) {
            BatteryAlertBinding batteryAlertBinding4 = BatteryAlertBinding.bind(lowBattery4);
            onBoardingMissingId = R.id.onboarding_lottie;
            LottieAnimationView onboardingLottie = (LottieAnimationView) ViewBindings.findChildViewById($bindResult5, R.id.onboarding_lottie);
            if (onboardingLottie != null) {
              onBoardingMissingId = R.id.onboarding_text;
              AppCompatTextView onboardingText = (AppCompatTextView) ViewBindings.findChildViewById($bindResult5, R.id.onboarding_text);
              if (onboardingText != null) {
                // The root ConstraintLayout is passed last here, unlike the other bindings built
                // in this method, matching the argument order of this constructor.
                return new OnBoardingBinding(getStarted, batteryAlertBinding4, onboardingLottie, onboardingText, (ConstraintLayout) $bindResult5);
              }
            }
          }
        }
        // Reached on the first null in the chain; onBoardingMissingId was set just before that
        // lookup, so for example a missing animation view is reported as onboarding_lottie.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult5.getResources().getResourceName(onBoardingMissingId)));
      case 11:
        PortalInputActivity portalInputActivity = (PortalInputActivity) this.target;
        // Inflates the portal input screen; the lookups use a mix of in-place updates and separate
        // id locals to decide which id is reported.
        View $bindResult6 = View.inflate(portalInputActivity, R.layout.activity_portal_input, null);
        int portalMissingId = R.id.back;
        AppCompatImageView back3 = (AppCompatImageView) ViewBindings.findChildViewById($bindResult6, R.id.back);
        if (back3 != null) {
          portalMissingId = R.id.choose_region_label;
          AppCompatTextView chooseRegionLabel = (AppCompatTextView) ViewBindings.findChildViewById($bindResult6, R.id.choose_region_label);
          if (chooseRegionLabel != null) {
            portalMissingId = R.id.info_icon;
            AppCompatImageView infoIcon2 = (AppCompatImageView) ViewBindings.findChildViewById($bindResult6, R.id.info_icon);
            if (infoIcon2 != null) {
              // The kiosk name field's id is kept apart and copied into portalMissingId only in
              // the else branch below, so a missing kiosk_name is reported by the last throw of
              // this case.
              int kioskNameId = R.id.kiosk_name;
              AppCompatEditText kioskName = (AppCompatEditText) ViewBindings.findChildViewById($bindResult6, R.id.kiosk_name);
              if (kioskName != null) {
                // If the battery include is missing, control leaves both enclosing blocks with
                // portalMissingId at R.id.low_battery and reaches the last throw of this case.
                portalMissingId = R.id.low_battery;
                View lowBattery5 = ViewBindings.findChildViewById($bindResult6, R.id.low_battery);
                if (lowBattery5 != null) {
                  BatteryAlertBinding batteryAlertBinding5 = BatteryAlertBinding.bind(lowBattery5);
                  // Tracks next and progress_bar. Either one missing skips to the copy into
                  // portalMissingId below, so a missing progress_bar is reported as progress_bar.
                  int nextMissingId = R.id.next;
                  AppCompatTextView next = (AppCompatTextView) ViewBindings.findChildViewById($bindResult6, R.id.next);
                  if (next != null) {
                    nextMissingId = R.id.progress_bar;
                    ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById($bindResult6, R.id.progress_bar);
                    if (progressBar2 != null) {
                      int regionRecyclerId = R.id.region_recycler_view;
                      RecyclerView regionRecyclerView = (RecyclerView) ViewBindings.findChildViewById($bindResult6, R.id.region_recycler_view);
                      if (regionRecyclerView != null) {
                        int splashScreenId = R.id.splash_screen;
                        AppCompatImageView splashScreen = (AppCompatImageView) ViewBindings.findChildViewById($bindResult6, R.id.splash_screen);
                        if (splashScreen != null) {
                          // The binding receives the editable kiosk name field as an
                          // AppCompatEditText; all ten views are non-null here.
                          return new FormBinding((ConstraintLayout) $bindResult6, back3, chooseRegionLabel, infoIcon2, kioskName, batteryAlertBinding5, next, progressBar2, regionRecyclerView, splashScreen);
                        }
                        // The splash image is the last lookup; its failure and the recycler's
                        // below each throw right away with their own id.
                        nextMissingId = splashScreenId;
                        throw new NullPointerException("Missing required view with ID: ".concat($bindResult6.getResources().getResourceName(nextMissingId)));
                      }
                      nextMissingId = regionRecyclerId;
                      throw new NullPointerException("Missing required view with ID: ".concat($bindResult6.getResources().getResourceName(nextMissingId)));
                    }
                  }
                  // Shared exit for missing next or progress_bar, with nextMissingId naming
                  // whichever lookup failed.
                  portalMissingId = nextMissingId;
                  throw new NullPointerException("Missing required view with ID: ".concat($bindResult6.getResources().getResourceName(portalMissingId)));
                }
              } else {
                // Only the kiosk_name failure lands here; the throw after the nested blocks then
                // reports it.
                portalMissingId = kioskNameId;
              }
            }
          }
        }
        // Final exit for back, choose_region_label, info_icon, kiosk_name and low_battery
        // failures, each having set portalMissingId before falling out of the nested ifs.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult6.getResources().getResourceName(portalMissingId)));
      case 12:
        ResultActivity resultActivity = (ResultActivity) this.target;
        View $bindResult7 = View.inflate(resultActivity, R.layout.activity_result, null);
        // resultMissingId is set before every lookup in this chain, so whichever throw below runs,
        // it names the view whose lookup just failed.
        int resultMissingId = R.id.captured_image;
        AppCompatImageView capturedImage2 = (AppCompatImageView) ViewBindings.findChildViewById($bindResult7, R.id.captured_image);
        if (capturedImage2 != null) {
          resultMissingId = R.id.employee_id;
          AppCompatTextView employeeId = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.employee_id);
          if (employeeId != null) {
            resultMissingId = R.id.employee_image;
            AppCompatImageView employeeImage = (AppCompatImageView) ViewBindings.findChildViewById($bindResult7, R.id.employee_image);
            if (employeeImage != null) {
              resultMissingId = R.id.employee_name;
              AppCompatTextView employeeName = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.employee_name);
              if (employeeName != null) {
                resultMissingId = R.id.from_time;
                AppCompatTextView fromTime = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.from_time);
                if (fromTime != null) {
                  resultMissingId = R.id.green_ring;
                  AppCompatImageView greenRing = (AppCompatImageView) ViewBindings.findChildViewById($bindResult7, R.id.green_ring);
                  if (greenRing != null) {
                    resultMissingId = R.id.grey_line;
                    View greyLine = ViewBindings.findChildViewById($bindResult7, R.id.grey_line);
                    if (greyLine != null) {
                      resultMissingId = R.id.id_background;
                      AppCompatImageView idBackground = (AppCompatImageView) ViewBindings.findChildViewById($bindResult7, R.id.id_background);
                      if (idBackground != null) {
                        resultMissingId = R.id.id_views;
                        Group idViews = (Group) ViewBindings.findChildViewById($bindResult7, R.id.id_views);
                        if (idViews != null) {
                          resultMissingId = R.id.low_battery;
                          View lowBattery6 = ViewBindings.findChildViewById($bindResult7, R.id.low_battery);
                          if (lowBattery6 != null) {
                            // Binds the included battery alert layout; the later lookups need this
                            // binding only for the constructor call.
                            BatteryAlertBinding batteryAlertBinding6 = BatteryAlertBinding.bind(lowBattery6);
                            resultMissingId = R.id.middle_seam;
                            View middleSeam = ViewBindings.findChildViewById($bindResult7, R.id.middle_seam);
                            if (middleSeam != null) {
                              resultMissingId = R.id.progress_bar;
                              ProgressBar progressBar3 = (ProgressBar) ViewBindings.findChildViewById($bindResult7, R.id.progress_bar);
                              if (progressBar3 != null) {
                                resultMissingId = R.id.red_ring;
                                AppCompatImageView redRing = (AppCompatImageView) ViewBindings.findChildViewById($bindResult7, R.id.red_ring);
                                if (redRing != null) {
                                  resultMissingId = R.id.result_icon;
                                  AppCompatImageView resultIcon = (AppCompatImageView) ViewBindings.findChildViewById($bindResult7, R.id.result_icon);
                                  if (resultIcon != null) {
                                    resultMissingId = R.id.result_views;
                                    Group resultViews = (Group) ViewBindings.findChildViewById($bindResult7, R.id.result_views);
                                    if (resultViews != null) {
                                      resultMissingId = R.id.retake;
                                      AppCompatTextView retake2 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.retake);
                                      if (retake2 != null) {
                                        resultMissingId = R.id.scanning_views;
                                        Group scanningViews = (Group) ViewBindings.findChildViewById($bindResult7, R.id.scanning_views);
                                        if (scanningViews != null) {
                                          resultMissingId = R.id.status_detail;
                                          AppCompatTextView statusDetail = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.status_detail);
                                          if (statusDetail != null) {
                                            resultMissingId = R.id.status_title;
                                            AppCompatTextView statusTitle = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.status_title);
                                            if (statusTitle != null) {
                                              resultMissingId = R.id.to_time;
                                              AppCompatTextView toTime = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.to_time);
                                              if (toTime != null) {
                                                resultMissingId = R.id.total_hours;
                                                AppCompatTextView totalHours = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.total_hours);
                                                if (totalHours != null) {
                                                  resultMissingId = R.id.upload;
                                                  AppCompatTextView upload = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.upload);
                                                  if (upload != null) {
                                                    resultMissingId = R.id.upload_text;
                                                    AppCompatTextView uploadText = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.upload_text);
                                                    if (uploadText != null) {
                                                      resultMissingId = R.id.upload_text_secondary;
                                                      AppCompatTextView uploadTextSecondary = (AppCompatTextView) ViewBindings.findChildViewById($bindResult7, R.id.upload_text_secondary);
                                                      if (uploadTextSecondary != null) {
                                                        // The inflated root is passed twice, as the
                                                        // binding's root and as another constructor argument
                                                        // that the binding class expects to be a
                                                        // ConstraintLayout.
                                                        return new ResultImageHolder((ConstraintLayout) $bindResult7, capturedImage2, employeeId, employeeImage, employeeName, fromTime, idViews, batteryAlertBinding6, progressBar3, resultIcon, (ConstraintLayout) $bindResult7, resultViews, retake2, scanningViews, statusDetail, statusTitle, toTime, totalHours, upload, uploadText, uploadTextSecondary);
                                                      }
                                                      // Reached only when upload_text_secondary, the last
                                                      // lookup, is missing.
                                                      throw new NullPointerException("Missing required view with ID: ".concat($bindResult7.getResources().getResourceName(resultMissingId)));
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                    // Catches failures from result_icon through upload_text. For
                                    // example, a missing scanning_views leaves resultMissingId at
                                    // R.id.scanning_views and exits the nested blocks to here.
                                    throw new NullPointerException("Missing required view with ID: ".concat($bindResult7.getResources().getResourceName(resultMissingId)));
                                  }
                                }
                                // Reached when progress_bar or red_ring is missing, with
                                // resultMissingId already naming it.
                                throw new NullPointerException("Missing required view with ID: ".concat($bindResult7.getResources().getResourceName(resultMissingId)));
                              }
                            }
                            // Reached when middle_seam is missing, since that is the only lookup
                            // between this point and the battery include.
                            throw new NullPointerException("Missing required view with ID: ".concat($bindResult7.getResources().getResourceName(resultMissingId)));
                          }
                          // Reached when the low_battery lookup returned null; the id reported is
                          // low_battery.
                          resultMissingId = R.id.low_battery;
                          throw new NullPointerException("Missing required view with ID: ".concat($bindResult7.getResources().getResourceName(resultMissingId)));
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        // Outermost exit for the first nine lookups, captured_image through id_views.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult7.getResources().getResourceName(resultMissingId)));
      case 13:
        ScreenSaverActivity screenSaverActivity = (ScreenSaverActivity) this.target;
        // Inflates the screen saver layout, which needs only one child besides the root.
        View $bindResult8 = View.inflate(screenSaverActivity, R.layout.activity_screen_saver, null);
        int screenSaverId = R.id.screen_saver;
        AppCompatImageView screenSaver = (AppCompatImageView) ViewBindings.findChildViewById($bindResult8, R.id.screen_saver);
        if (screenSaver != null) {
          return new SimpleBinding((ConstraintLayout) $bindResult8, screenSaver);
        }
        // Only the screen_saver image is required, so its saved id is the only name this message
        // can report.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult8.getResources().getResourceName(screenSaverId)));
      case 14:
        TermsOfServiceActivity termsOfServiceActivity = (TermsOfServiceActivity) this.target;
        // Inflates the terms of service screen; lookups run back, low_battery, progress_bar,
        // title, then the WebView.
        View $bindResult9 = View.inflate(termsOfServiceActivity, R.layout.activity_terms_of_service, null);
        int termsMissingId = R.id.back;
        AppCompatImageView back4 = (AppCompatImageView) ViewBindings.findChildViewById($bindResult9, R.id.back);
        if (back4 != null) {
          termsMissingId = R.id.low_battery;
          View lowBattery7 = ViewBindings.findChildViewById($bindResult9, R.id.low_battery);
          if (lowBattery7 != null) {
            BatteryAlertBinding batteryAlertBinding7 = BatteryAlertBinding.bind(lowBattery7);
            termsMissingId = R.id.progress_bar;
            ProgressBar progressBar4 = (ProgressBar) ViewBindings.findChildViewById($bindResult9, R.id.progress_bar);
            if (progressBar4 != null) {
              termsMissingId = R.id.title;
              AppCompatTextView title3 = (AppCompatTextView) ViewBindings.findChildViewById($bindResult9, R.id.title);
              if (title3 != null) {
                termsMissingId = R.id.webview;
                WebView webview = (WebView) ViewBindings.findChildViewById($bindResult9, R.id.webview);
                if (webview != null) {
                  return new TermsOfServiceBinding((ConstraintLayout) $bindResult9, back4, batteryAlertBinding7, progressBar4, title3, webview);
                }
              }
            }
          }
        }
        // termsMissingId is updated before each lookup, so for example a missing webview leaves it
        // at R.id.webview and that name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat($bindResult9.getResources().getResourceName(termsMissingId)));
      case 15:
        // The target must be a Throwable; its stack trace is turned into one string by
        // CompatBase.stackTraceToString.
        String stackTrace = CompatBase.stackTraceToString((Throwable) this.target);
        // Wraps the trace in a "NonFatal:" prefix and a trailing " - ". A trace string T gives
        // "NonFatal:T - ".
        return "NonFatal:" + stackTrace + " - ";
      default:
        // Every classId not listed above, including negative values, lands here. The target must
        // then be an AppticsEventProtocol.
        // Combines the "Event:" label with the formatted event, mirroring the "NonFatal:" label in
        // the previous branch.
        return HashUtil.concat("Event:", ZennonixLogger.formatEvent((ZennonixEventProtocol) this.target));
    }
  }
}
