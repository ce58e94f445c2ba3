/*
 * Runs off the UI thread to send one ticket. The ticket is saved locally first, then sent with the
 * device and user info. On success the server id is recorded and each attachment is uploaded, and
 * the local copy is deleted once no attachment paths remain. Results go to the UI through
 * runOnUiThread: the activity is finished unless keepActivityOpen is set, then supportStatus is
 * notified or a success toast is shown. All fields must be set before start(). activity and
 * keepActivityOpen are used without null checks, while supportStatus and attachmentStatus may be
 * null.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Thread that sends a feedback ticket and its attachments to the server and keeps the locally stored copy of the ticket in sync.
 */
public class SendTicketThread extends Thread {

    public Ticket ticket;
    public DInfo deviceInfo;
    public UInfo userInfo;

    public Activity activity;
    /**
     * Must not be null because it is unboxed in every UI callback.
     */
    public Boolean keepActivityOpen;

    public SupportStatus supportStatus;
    public AttachmentStatus attachmentStatus;

    @Override
    public void run() {
        ApiEngine apiEngine = ApiEngine.INSTANCE;
        // Stays "-1" if insertTicket throws, and the catch block then calls deleteTicket with
        // "-1".
        String ticketKey = "-1";

        try {
            // The ticket is stored before sending. A null response leaves it stored, and a
            // rejected response or an exception deletes it.
            ticketKey = String.valueOf(DataWrapper.insertTicket(ticket));

            String response = apiEngine.sendTicket(ticket, deviceInfo, userInfo);
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);

                if (Validator.instance.isSuccess(jsonObject)) {
                    // The success callback is posted before the attachment uploads. The user sees
                    // success while the uploads continue on this thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!keepActivityOpen) {
                                activity.finish();
                            }
                            if (supportStatus != null) {
                                supportStatus.onSuccess();
                            } else {
                                Toast.makeText(activity,
                                        activity.getResources().getString(com.zoho.people.kiosk.R.string.zanalytics_feedback_success_alert_description),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // getLong throws if "data" is missing or not numeric, which sends control to
                    // the outer catch.
                    ticket.ticketId = String.valueOf(jsonObject.getLong("data"));
                    // Stores the server's ticket id against the locally saved ticket
                    DataWrapper.update(ticketKey, "feedid", ticket.ticketId);

                    // Each upload has its own try, so one failed attachment does not stop the
                    // rest.
                    for (int i = 0; i < ticket.attachmentKeys.size(); i++) {
                        try {
                            String message = apiEngine.uploadAttachment(ticket.ticketId, ticket.attachmentKeys.get(i));
                            if (message != null) {
                                JSONObject attachmentJson = new JSONObject(message);

                                if (Validator.instance.isSuccess(attachmentJson)) {
                                    if (attachmentStatus != null) {
                                        // Callbacks receive the attachment's file path, found by
                                        // its key, not the key itself.
                                        attachmentStatus.onAttachmentUploaded(ticket.attachmentPathByKey.get(ticket.attachmentKeys.get(i)));
                                    }
                                } else {
                                    if (attachmentStatus != null) {
                                        attachmentStatus.onAttachmentFailed(ticket.attachmentPathByKey.get(ticket.attachmentKeys.get(i)));
                                    }
                                }

                                // A path is dropped whenever the server answered, even with a
                                // failure, and the stored attachment list is rewritten as
                                // comma-separated text. A null answer keeps the path stored.
                                ticket.attachmentPaths.remove(ticket.attachmentPathByKey.get(ticket.attachmentKeys.get(i)));
                                DataWrapper.update(ticketKey, "attachments", TextUtils.join(",", ticket.attachmentPaths));
                            } else {
                                if (attachmentStatus != null) {
                                    attachmentStatus.onAttachmentFailed(ticket.attachmentPathByKey.get(ticket.attachmentKeys.get(i)));
                                }
                            }
                        } catch (Exception exception) {
                            Utils.logException(exception);
                        }
                    }

                    // The local ticket is kept while any path remains, with its stored list
                    // holding only those remaining paths.
                    if (ticket.attachmentPaths.size() == 0) {
                        DataWrapper.deleteTicket(ticketKey);
                    }
                } else {
                    DataWrapper.deleteTicket(ticketKey);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!keepActivityOpen) {
                                activity.finish();
                            }
                            if (supportStatus != null) {
                                supportStatus.onFailure();
                            }
                        }
                    });
                }
            } else {
                // No response: the stored ticket is kept and only failure is reported.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!keepActivityOpen) {
                            activity.finish();
                        }
                        if (supportStatus != null) {
                            supportStatus.onFailure();
                        }
                    }
                });
            }
        } catch (Exception e) {
            Utils.logException(e);

            // After an exception the stored copy is deleted, whether or not the ticket was already
            // accepted.
            DataWrapper.deleteTicket(ticketKey);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!keepActivityOpen) {
                        activity.finish();
                    }
                    if (supportStatus != null) {
                        supportStatus.onFailure();
                    }
                }
            });
        }
    }
}
