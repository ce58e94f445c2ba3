package app.kiosk.feedback

/** An image attachment as the form hands it over to be stored: the uri of its file. */
class FeedbackDBModel(val uri: String)
