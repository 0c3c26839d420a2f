package pl.edu.velvaro.mobilny.meetingstimetable

/** The kinds of timetable rows: a day's title and a meeting date. */
enum class TimetableItemType { SEPARATOR, MEETING }
