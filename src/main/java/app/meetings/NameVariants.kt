package app.meetings

// Other names the listeners use for the cart's classes.
typealias MeetingsCartItem = MeetingsCartModel
typealias FilterSection = FilterChipBinder
typealias SignUpCancelListener = CancelDialogListener
