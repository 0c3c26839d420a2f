package pl.edu.velvaro.mobilny.registrations.meetings

/** What the cart lists: the two upcoming meetings of each term, or all of them. */
enum class MeetingsFilter { UPCOMING, ALL }
